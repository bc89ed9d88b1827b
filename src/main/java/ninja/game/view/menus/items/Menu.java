/*
 * Abstract base for screens made of Buttons: it holds the button list, draws each button's images
 * and text, and turns pointer events into button ids. Subclasses fill the list in init and may set
 * mBackId, plus the four direction ids, icons and labels that the getters expose. The constructor
 * derives a center offset from the integer grid position and the border. Pointer handlers convert
 * normalized input to screen coordinates, add that offset, then test buttons in insertion order.
 * Each button records the pointer id holding it, with -1 meaning free, which is how down, drag and
 * up events are matched.
 */
package ninja.game.view.menus.items;

import graphics.defaults.Default2DGraphics;
import graphics.translator.GraphicsTranslator;
import graphics.translator.TextureCoordinates;

import java.util.List;

import model.Debug;

import ninja.game.model.StandardTexCoords;
import ninja.game.view.menus.items.buttons.Button;

import util.NonConcurrentList;

/**
 * Base class of menus.
 *
 * Handles default button display and pointer input.
 */
public abstract class Menu {

    public static final long FADE_TIME = 167000000L;

    public static final float HEADLINE_H = 0.24f;
    public static final float HEADLINE_H2 = 0.12f;
    public static final float HEADLINE_H_SMALL = 0.14f;
    public static final float HEADLINE_H2_SMALL = 0.07f;

    private List<Button> mButtons;
    protected Default2DGraphics mGraphics2D;
    protected GraphicsTranslator mGraphics;
    /**
     * -1 means no back action; the constructor sets it and the direction ids to -1 until a
     * subclass assigns them.
     */
    protected int mBackId;
    protected int mTopId, mLeftId, mRightId, mBottomId;
    protected TextureCoordinates mLeftCoords = StandardTexCoords.MENU.LEFT;
    protected TextureCoordinates mRightCoords = StandardTexCoords.MENU.RIGHT;
    protected TextureCoordinates mTopCoords = StandardTexCoords.MENU.UP;
    protected TextureCoordinates mBottomCoords = StandardTexCoords.MENU.DOWN;
    // the words on the overlay's buttons, for the icons above
    protected String mLeftText = "Left", mRightText = "Right", mTopText = "Up", mBottomText = "Down";

    /**
     * Grid position of the menu; together with mBorder it determines mCenterX and mCenterY.
     */
    private int mPosX, mPosY;
    protected float mCenterX, mCenterY, mBorder;
    private boolean mEnabled;

    public Menu(Default2DGraphics graphics) {
        this(0, 0, graphics, 0.0f);
    }

    public Menu(int x, int y, Default2DGraphics graphics, float border) {
        mButtons = new NonConcurrentList<>();

        mGraphics2D = graphics;
        mGraphics = graphics.mTranslator;

        mBackId = -1;
        mTopId = -1;
        mLeftId = -1;
        mRightId = -1;
        mBottomId = -1;

        mPosX = x;
        mPosY = y;
        mBorder = border;
        mEnabled = true;

        // Example: with mPosX = 1, getScreenRight() = 1.5 and mBorder = 0.1, mCenterX = 1*1.5*2 -
        // 1*0.1 = 2.9; at position (0, 0) both offsets are 0.
        mCenterX = mPosX * mGraphics2D.getScreenRight() * 2 - mPosX * mBorder;
        mCenterY = mPosY * mGraphics2D.getScreenTop() * 2 - mPosY * mBorder;
    }

    public abstract void init();

    public void addButton(Button button) {
        mButtons.add(button);
    }

    public int getButtonAmount() {
        return mButtons.size();
    }

    /**
     * Looks up by list index, not by button id, so an out-of-range index fails in List.get; use
     * getButtonByID to look up by id.
     */
    public Button getButton(int id) {
        return mButtons.get(id);
    }

    /**
     * Returns the first button with a matching id, or null when none matches.
     */
    public Button getButtonByID(int id) {
        for (Button b : mButtons) {
            if (b.getId() == id)
                return b;
        }
        return null;
    }

    /**
     * Tests the coordinates as given, with no normalization or center offset, unlike the pointer
     * handlers; returns null rather than -1 when no button contains the point.
     */
    public Integer getButtonAt(float x, float y) {
        for (Button b : mButtons) {
            if (b.contains(x, y))
                return b.getId();
        }
        return null;
    }

    public void drawImages() {
        // Debug outline made of four 0.001-thick strips along the border-inset bounds; the texture
        // is unbound so the strips draw in plain color.
        if (Debug.drawMenuBorders) {
            float l = getLeft();
            float r = getRight();
            float t = getTop();
            float b = getBottom();
            float s = 0.001f;
            mGraphics2D.setColor(0, 0, 0);
            mGraphics.bindTexture(null);
            mGraphics2D.drawRect(l, t-s, r, t);
            mGraphics2D.drawRect(l, b, r, b+s);
            mGraphics2D.drawRect(l, b, l+s, t);
            mGraphics2D.drawRect(r-s, b, r, t);
        }
        for (Button b : mButtons) {
            b.drawImages();
        }
    }

    public void drawText() {
        for (Button b : mButtons) {
            b.drawText();
        }
    }

    /**
     * Returns the id of the first button that contains the point and has no pointer, marking it
     * held by pId; buttons already held by another pointer are skipped, and -1 means nothing was
     * hit.
     */
    public int pointerDown(float x, float y, int pId) {
        x = mGraphics2D.normToScreenX(x) + mCenterX;
        y = mGraphics2D.normToScreenY(y) + mCenterY;
        for (Button b : mButtons) {
            if (b.contains(x, y)) {
                if (b.getPointerId() == -1) {
                    b.setDown(pId);
                    return b.getId();
                }
            }
        }
        return -1;
    }

    /**
     * Only the button held by pId can report a click, and only if the release lands inside it; a
     * release outside resets that button without returning an id. Free buttons are also reset,
     * which clears any setDown(-1) state that pointerDragged left on them.
     */
    public int pointerUp(float x, float y, int pId) {
        x = mGraphics2D.normToScreenX(x) + mCenterX;
        y = mGraphics2D.normToScreenY(y) + mCenterY;
        for (Button b : mButtons) {
            if (b.getPointerId() == pId) {
                if (b.contains(x, y)) {
                    b.setUp(pId);
                    return b.getId();
                } else {
                    b.setUp(-1);
                }
            } else if (b.getPointerId() == -1) {
                b.setUp(-1);
            }
        }
        return -1;
    }

    /**
     * Free buttons under the pointer are marked down with -1 as the owner; buttons the pointer is
     * not over are released if this pointer holds them or if they are free. Buttons held by
     * another pointer are left untouched.
     */
    public void pointerDragged(float x, float y, int pId) {
        x = mGraphics2D.normToScreenX(x) + mCenterX;
        y = mGraphics2D.normToScreenY(y) + mCenterY;
        for (Button b : mButtons) {
            if (b.contains(x, y)) {
                if (b.getPointerId() == -1) {
                    b.setDown(-1);
                }
            } else {
                if (b.getPointerId() == pId || b.getPointerId() == -1)
                    b.setUp(-1);
            }
        }
    }

    /**
     * Returns -1 unless the subclass assigned mBackId.
     */
    public int backPressed() {
        return mBackId;
    }

    public void cleanup() {
        for (Button b : mButtons) {
            b.cleanup();
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void select() {

    }

    /**
     * Empty hook that subclasses may override.
     */
    public void prepare() {

    }

    public int getPosX() {
        return mPosX;
    }

    public int getPosY() {
        return mPosY;
    }

    /**
     * These bounds are the screen edges inset by mBorder; the debug outline in drawImages is drawn
     * along them.
     */
    protected float getLeft() {
        return mGraphics2D.getScreenLeft() + mBorder;
    }

    protected float getRight() {
        return mGraphics2D.getScreenRight() - mBorder;
    }

    protected float getTop() {
        return mGraphics2D.getScreenTop() - mBorder;
    }

    protected float getBottom() {
        return mGraphics2D.getScreenBottom() + mBorder;
    }

    public int getLeftId() {
        return mLeftId;
    }

    public int getRightId() {
        return mRightId;
    }

    public int getTopId() {
        return mTopId;
    }

    public int getBottomId() {
        return mBottomId;
    }

    public TextureCoordinates getLeftCoords() {
        return mLeftCoords;
    }

    public TextureCoordinates getRightCoords() {
        return mRightCoords;
    }

    public TextureCoordinates getTopCoords() {
        return mTopCoords;
    }

    public TextureCoordinates getBottomCoords() {
        return mBottomCoords;
    }

    public String getLeftText() {
        return mLeftText;
    }

    public String getRightText() {
        return mRightText;
    }

    public String getTopText() {
        return mTopText;
    }

    public String getBottomText() {
        return mBottomText;
    }

    /**
     * This flag is only stored; nothing in this class's drawing or input methods reads it.
     */
    public void setEnabled(boolean enable) {
        mEnabled = enable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
