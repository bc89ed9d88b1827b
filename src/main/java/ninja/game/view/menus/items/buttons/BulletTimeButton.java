/*
 * Draws an hourglass icon for a bullet-time button: sand moves from the top bulb to the bottom
 * bulb as the fraction passed to setWasted grows. setPosition must run before drawing, because it
 * derives the icon box, sand heights and falling-sand strip from the button bounds.
 * derivedDrawImages then layers the background, top sand, a lower-half mask, the falling strip,
 * the bottom sand, the glass and a black mask, all from one texture, with sand tinted darker while
 * loading. The loading flag is static, so every instance shares it.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTextures;

public class BulletTimeButton extends Button {

	private float mIconL;
	private float mIconR;
	private float mIconT;
	private float mIconB;
	private Texture mIconTex;
	
	private TextureCoordinates mGlass;
	private TextureCoordinates mSandBottom;
	private TextureCoordinates mSandTop;
	private TextureCoordinates mBG;
	private TextureCoordinates mBlast;
	
	private float mSize;
	
	private float mBottomSandHeight;
	private float mTopSandHeight;
	private float mWasted;
	private float mBlastXOffset;
	private float mBlastWidth;
	private float mBlastHeight;
	
	// Fixed colors for the hourglass background and sand
	private float mBG_R = 0.2f;
	private float mBG_G = 0.2f;
	private float mBG_B = 0.2f;
	
	private float mSand_R = 0.85f;
	private float mSand_G = 0.80f;
	private float mSand_B = 0.60f;
	
	private static float mSand_LOAD_R = 0.4627451f;
	private static float mSand_LOAD_G = 0.43137255f;
	private static float mSand_LOAD_B = 0.32941177f;
	
	/**
	 * Static, so setWasted on any instance, or constructing a new one, changes the sand tint of
	 * every instance.
	 */
	private static boolean mIsLoading;
	
	private float mPushup;
	
	public BulletTimeButton(Default2DGraphics graphics, int texId, int id, float minX,
			float minY, float maxX, float maxY) {
		super(graphics, texId, id, minX, minY, maxX, maxY);
		
		mWasted = 0;
		
		mIconTex = StandardTextures.HOURGLASS;
		
		// Regions are given in pixels of a 256x256 atlas; mBG is a 4x4 patch that is drawn tinted
		// by setColor.
		mGlass = graphics.mTranslator.createTexCoords().initI(0, 0, 128, 256, 256, 256);
		mSandBottom = graphics.mTranslator.createTexCoords().initI(128, 0, 256, 96, 256, 256);
		mSandTop = graphics.mTranslator.createTexCoords().initI(192, 128, 208, 219, 256, 256);
		mBG = graphics.mTranslator.createTexCoords().initI(226, 130, 230, 134, 256, 256);
		mBlast = graphics.mTranslator.createTexCoords().initI(144, 128, 160, 256, 256, 256);
		
		mIsLoading = false;
	}
	
	@Override
	public void derivedDrawText() {
		
	}

	@Override
	public void derivedDrawImages() {

		// Values above 1 wrap to 0, which shows a full top bulb again.
		if(mWasted > 1.0f) {
			mWasted = 0f;
		}
		
		float mBottomOffset = mWasted;
		float mTopOffset = 1.0f - mWasted;

		mGraphics2D.setShaderProgram(Programs.DEFAULT);

		mGraphics2D.mTranslator.bindTexture(mIconTex);
		
		mGraphics2D.setColor(mBG_R, mBG_G, mBG_B);
		mGraphics2D.drawRect(mIconL, mIconB, mIconR, mIconT, mBG.getTransformationMatrix());
		
		if(mIsLoading) {
			mGraphics2D.setColor(mSand_LOAD_R, mSand_LOAD_G, mSand_LOAD_B);
		}
		else {
			mGraphics2D.setColor(mSand_R, mSand_G, mSand_B);
		}
		// The top sand slides down as mTopOffset shrinks; at mWasted 0.25 it spans from the middle
		// line minus 0.25 of its height to the middle line plus 0.75 of its height.
		mGraphics2D.drawRect(mIconL, mIconB + mSize - mTopSandHeight*(1-mTopOffset), mIconR, 
							 mIconB + mSize + mTopSandHeight*mTopOffset, mSandTop.getTransformationMatrix());

		mGraphics2D.setColor(mBG_R, mBG_G, mBG_B);
		// Repainting the lower half hides the top sand that has slid below the middle line.
		mGraphics2D.drawRect(mIconL, mIconB, mIconR, mIconB+mSize, mBG.getTransformationMatrix());
		
		if(mIsLoading) {
			mGraphics2D.setColor(mSand_LOAD_R, mSand_LOAD_G, mSand_LOAD_B);
		}
		else {
			mGraphics2D.setColor(mSand_R, mSand_G, mSand_B);
		}
		
		// The falling stream appears only while draining, not when the top is nearly full.
		if(mWasted > 0.01f && mWasted < 1.0f) {
			mGraphics2D.drawRect(mIconL+mBlastXOffset, mIconB, mIconL+mBlastXOffset+mBlastWidth, mIconB+mBlastHeight, mBlast.getTransformationMatrix());
		}
		
		// Bottom sand rises with mWasted; at 0.5 its top edge sits 0.375*mSize+mPushup above
		// mIconB.
		mGraphics2D.drawRect(mIconL, mIconB - mBottomSandHeight*(1-mBottomOffset)+mPushup,
							 mIconR, mIconB + mBottomSandHeight*mBottomOffset+mPushup, mSandBottom.getTransformationMatrix());
		
		mGraphics2D.drawRect(mIconL, mIconB, mIconR, mIconT, mGlass.getTransformationMatrix());
		
		mGraphics2D.setColor(0f, 0f, 0f);
		// This black strip below the icon covers the bottom sand that hangs beneath mIconB.
		mGraphics2D.drawRect(mIconL, mIconB, mIconR, mIconB - mSize, mBG.getTransformationMatrix());
		
		// Resets the tint so later draws are not coloured.
		mGraphics2D.setColor(1.0f, 1.0f, 1.0f);
	}

	public void setWasted(float wasted, boolean isLoading) {
		mWasted = wasted;
		mIsLoading = isLoading;
	}
	
	public void setPosition(float x1, float y1, float x2, float y2) {
		super.setPosition(x1, y1, x2, y2);
		
		float hgt = y2 - y1;
		float wdth = x2 - x1;
		// The icon is one width wide and two widths tall; 100x300 bounds give mSize 100, and
		// 100x100 bounds give mSize 50.
		if(hgt/wdth > 2) {
			mSize = wdth;
		}
		else {
			mSize = hgt/2;
		}
		
		mIconL = (x1 + x2)/2 - mSize/2;
		mIconR = (x1 + x2)/2 + mSize/2;
		mIconB = (y1 + y2)/2 - mSize;
		mIconT = (y1 + y2)/2 + mSize;
		
		mBottomSandHeight = 0.75f*mSize;
		mTopSandHeight = 0.7109375f*mSize;//182/256f
		
		mBlastXOffset = (110/256f)*mSize;
		mBlastWidth = (40/256f)*mSize;
		mBlastHeight = 1*mSize;
		
		mPushup = mSize*0.1f;
	}

}
