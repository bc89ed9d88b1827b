/*
 * Draws the four edge buttons (top, bottom, left, right) that mirror the current menu's
 * navigation, and fades them in and out. update(Menu) copies the menu's ids, icons and labels into
 * pending fields and starts a fade-out. update() then pushes the pending values into the buttons
 * once and starts a fade-in. drawImages advances the shared fade timer each frame and sets the
 * ambient alpha from it.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.state.StateManager;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.TextIconButton;

public class OverlayMenu extends Menu {
    /**
     * Fade length in the units of StateManager.deltaTime: 0.1 times 10^9.
     */
    private static final float FADE_TIME = 0.1f * 1000000000;

    private TextIconButton mTop;
    private TextIconButton mLeft;
    private TextIconButton mRight;
    private TextIconButton mBottom;

    private boolean mL;
    private boolean mR;
    private boolean mT;
    private boolean mB;

    private boolean mApplied;

    private float mFadeTimer;
    private float mAlpha;

    private TextureCoordinates mCoordsL;
    private TextureCoordinates mCoordsR;
    private TextureCoordinates mCoordsT;
    private TextureCoordinates mCoordsB;
    private String mTextL, mTextR, mTextT, mTextB;

    public OverlayMenu(Default2DGraphics graphics) {
        super(0,0,graphics,0);
    }

    @Override
    public void init() {
        mCoordsL = StandardTexCoords.MENU.LEFT;
        mCoordsR = StandardTexCoords.MENU.RIGHT;
        mCoordsT = StandardTexCoords.MENU.UP;
        mCoordsB = StandardTexCoords.MENU.DOWN;

        Texture tex = StandardTextures.ALL_MENU;
        float width = 0.7f;
        float height = 0.25f;
        float iconScale = 0.65f;

        // Top and bottom buttons are 0.7 wide by 0.25 high, centred horizontally against the
        // screen's top and bottom edges; left and right swap these dimensions below.
        float w = width;
        float h = height;
        float x = 0;
        float y = mGraphics2D.getScreenTop() - h/2;
        mTop = new TextIconButton(mGraphics2D, 1, mTopText, mCoordsT, tex, MainMenu.B_OVERLAY_TOP, x - w/2, y - h/2, x + w/2, y + h/2, iconScale);

        y = mGraphics2D.getScreenBottom() + h/2;
        mBottom = new TextIconButton(mGraphics2D, 1, mBottomText, mCoordsB, tex, MainMenu.B_OVERLAY_BOTTOM, x - w/2, y - h/2, x + w/2, y + h/2, iconScale);

        w = height;
        h = width;
        x = mGraphics2D.getScreenLeft() + w/2;
        y = 0;
        mLeft = new TextIconButton(mGraphics2D, 1, mLeftText, mCoordsL, tex, MainMenu.B_OVERLAY_LEFT, x - w/2, y - h/2, x + w/2, y + h/2, iconScale);

        x = mGraphics2D.getScreenRight() - w/2;
        mRight = new TextIconButton(mGraphics2D, 1, mRightText, mCoordsR, tex, MainMenu.B_OVERLAY_RIGHT, x - w/2, y - h/2, x + w/2, y + h/2, iconScale);

        addButton(mTop);
        addButton(mLeft);
        addButton(mRight);
        addButton(mBottom);
    }

    @Override
    public void drawImages() {
        mGraphics2D.setDefaultProgram();

        mFadeTimer += (float)StateManager.deltaTime;
        if(mApplied)
            mAlpha = Math.min(1, mFadeTimer/FADE_TIME);
        else
            mAlpha = Math.max(0, 1 - mFadeTimer/FADE_TIME);

        mGraphics2D.setAmbientColor(1f, 1f, 1f, mAlpha);

        super.drawImages();
    }

    public void update(Menu menu) {
        // Calls select() on the incoming menu, so passing a menu here also triggers its selection
        // side effect, such as setting the start chapter.
        menu.select();

        // An id of -1 means the direction has no action, so its button will be disabled.
        mL = menu.getLeftId() != -1;
        mR = menu.getRightId() != -1;
        mT = menu.getTopId() != -1;
        mB = menu.getBottomId() != -1;

        mCoordsL = menu.getLeftCoords();
        mCoordsR = menu.getRightCoords();
        mCoordsT = menu.getTopCoords();
        mCoordsB = menu.getBottomCoords();
        mTextL = menu.getLeftText();
        mTextR = menu.getRightText();
        mTextT = menu.getTopText();
        mTextB = menu.getBottomText();

        mApplied = false;
        mFadeTimer = 0;
    }

    public void update() {
        // mApplied makes this run once per update(Menu); further calls do nothing and leave the
        // fade-in timer running.
        if(!mApplied) {
            mLeft.setEnabled(mL);
            mRight.setEnabled(mR);
            mTop.setEnabled(mT);
            mBottom.setEnabled(mB);

            mLeft.setCoords(mCoordsL);
            mRight.setCoords(mCoordsR);
            mTop.setCoords(mCoordsT);
            mBottom.setCoords(mCoordsB);
            mLeft.setText(mTextL);
            mRight.setText(mTextR);
            mTop.setText(mTextT);
            mBottom.setText(mTextB);

            mApplied = true;
            mFadeTimer = 0;
        }
    }
}
