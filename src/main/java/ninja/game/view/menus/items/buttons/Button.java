package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;
import graphics.translator.GraphicsTranslator;

import javax.vecmath.Vector3f;

import ninja.game.model.StandardColors;
import ninja.game.state.StateManager;
import ninja.game.view.menus.items.NinePatchTexture;

import util.NonConcurrentList;

public abstract class Button
{
	public static NonConcurrentList<Integer>		seekbarbuttons  = new NonConcurrentList<Integer>();
	
	private Vector3f 			mColor;
	public static final int     NONE          = -1;
    public static final float   PROGRESS_MIN  = 0.0f;
    public static final float   PROGRESS_MAX  = 1.0f;
    public static final float   FADE_TIME     = 200000000.0f;
    protected int               mId;
    private NinePatchTexture    mTexture;
    protected Default2DGraphics mGraphics2D;
    protected GraphicsTranslator     mGraphics;
    protected int               mPointerId;
    protected float             mX1;            // top left x
    protected float             mY1;            // top left y
    protected float             mX2;            // bottom right x
    protected float             mY2;            // bottom right y
    private boolean             mActive;        // current state
    private boolean 			mEnabled;
    protected float             mProgress;      // normalized progress value between 0 and 1
    
    /**
     * Creates a new button.
     * 
     * @param textureId The id for the texture to be used.
     * @param id The identifier for the button.
     * @param x1 The top left x-coordinate of the button.
     * @param y1 The top left y-coordinate of the button.
     * @param x2 The bottom right x-coordinate of the button.
     * @param y2 The bottom right y-coordinate of the button.
     */
    public Button(Default2DGraphics gl2D, int textureId, int id, float x1, float y1, float x2, float y2)
    {
        mId = id;
        mGraphics2D = gl2D;
        mGraphics = gl2D.mTranslator;
        mTexture = new NinePatchTexture(textureId);
        mEnabled = true;
        mPointerId = NONE;
        setPosition(x1, y1, x2, y2);
        mProgress = PROGRESS_MIN;
        
        mColor = new Vector3f();
    }
    
    /**
     * Updates and draws the button to the screen.
     */
    public void drawImages()
    {
    	if(mGraphics2D.inScreen2D(mX1, mY1, mX2-mX1, mY2-mY1) && mEnabled) {
            if (mActive)
            {
                mProgress = Math.min(PROGRESS_MAX, mProgress + (StateManager.deltaTime/FADE_TIME) );
            }
            else
            {
                mProgress = Math.max(PROGRESS_MIN, mProgress - (StateManager.deltaTime/FADE_TIME) );
            }

            mGraphics2D.setDefaultProgram();

            //update the color on the fly
            mGraphics2D.setColor(blendColor(StandardColors.TEXT_ACTIVE, StandardColors.TEXT_INACTIVE, mProgress), 1.0f);

            // draw texture
            mTexture.draw(mGraphics2D, mX1, mY1, mX2, mY2);

            //clean up
            mGraphics2D.setColor(1.0f,1.0f,1.0f);

            // draw extra stuff
            derivedDrawImages();
    	}
    }
    
    public void drawText() {
    	if(mGraphics2D.inScreen2D(mX1, mY1, mX2-mX1, mY2-mY1) && mEnabled) {
    		// draw extra stuff
            derivedDrawText();
    	}
    }
    
    abstract public void derivedDrawText();
    
    abstract public void derivedDrawImages();
    

    /**
     * Checks if the given coordinates are inside the button.
     * 
     * @param x The x-coordinate to check.
     * @param y The y-coordinate to check.
     * @return <code>true</code> if the button contains the given point;
     *         <code>false</code> otherwise.
     */
    public boolean contains(float x, float y)
    {
        return mEnabled && mX1 < x && mX2 > x && mY1 < y && mY2 > y;
    }

    /**
     * Gets the identifier of the button.
     * 
     * @return The id.
     */
    public int getId()
    {
        return mId;
    }

    /**
     * Activates the button.
     * 
     * @param pointerId The id of the pointer that is assigned to this button.
     */
    public void setDown(int pointerId)
    {
        mActive = true;
        mPointerId = pointerId;
    }

    /**
     * Deactivates the button.
     * 
     * @param pointerId The id.
     */
    public void setUp(int pointerId)
    {
        mActive = false;
        mPointerId = NONE;
    }
    
    public void setEnabled(boolean enabled) {
    	mEnabled = enabled;
    }

    /**
     * Gets the id of the pointer assigned to this button.
     * 
     * @return The pointer id or <code>NONE</code> if no pointer was assigned.
     */
    public int getPointerId()
    {
        return mPointerId;
    }

    /**
     * Sets the position of the button on the screen.
     * 
     * @param x1 The top left x-coordinate of the button.
     * @param y1 The top left y-coordinate of the button.
     * @param x2 The bottom right x-coordinate of the button.
     * @param y2 The bottom right y-coordinate of the button.
     */
    public void setPosition(float x1, float y1, float x2, float y2)
    {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    /**
     * Resets the state of the button.
     */
    public void cleanup()
    {
        mProgress = 0;
        mActive = false;
        mPointerId = NONE;
    }
    
    /**
     * Computes a color based off of a color, another color, and an alpha value
     * @param color1 used with alpha
     * @param color2 used with alpha
     * @param alpha 
     * @return color1 and color2 multiplied by alpha and (1-alpha) respectively
     */
    public Vector3f blendColor(Vector3f color1, Vector3f color2, float alpha) {
    	mColor.x = alpha*color1.x + (1-alpha)*color2.x;
    	mColor.y = alpha*color1.y + (1-alpha)*color2.y;
    	mColor.z = alpha*color1.z + (1-alpha)*color2.z;
    	
    	return mColor;
    }
}
