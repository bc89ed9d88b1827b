/*
 * Builds the level-complete screen: a "Win" headline, a StatsView that animates the score, and
 * back, restart and next buttons that stay disabled until the animation ends. open loads the stats
 * and disables everything except an invisible full-screen skip button. While the view is done,
 * each drawImages frame enables back, restart and whichever next button showNextButton chose, and
 * disables skip. Pointer input goes to the StatsView first, then to Menu's buttons.
 */
package ninja.game.view.menus.ingamemenu;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;

import ninja.game.fileio.LevelStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.StatsView;
import ninja.game.view.menus.items.buttons.Button;
import ninja.game.view.menus.items.buttons.TextButton;
import ninja.game.view.menus.items.buttons.TextIconButton;

public class WinMenu extends Menu {

    /**
     * Values accepted by showNextButton; they select which next button enableButtons turns on.
     */
    public static final int SHOW_NONE = -1;
    public static final int SHOW_NEXT_LVL = 0;
    public static final int SHOW_NEXT_CH = 1;

    private Button mButtonNextLvl;
    private Button mButtonNextCh;
    private Button mButtonRestart;
    private Button mButtonBack;
    private Button mButtonSkip;
    private StatsView mStatsView;
    /**
     * Holds one of the SHOW_* values; it starts at 0, so if showNextButton is never called it
     * behaves as SHOW_NEXT_LVL.
     */
    private int mNextButton;

    public WinMenu(Default2DGraphics graphics) {
        super(graphics);
    }

    @Override
    public void init() {
        mBackId = GameMenu.B_WIN_BACK;

        // Screen bounds are read once in init, so the skip button covers the screen as it was at
        // that moment.
        float x1 = mGraphics2D.getScreenLeft(), y1 = mGraphics2D.getScreenBottom();
        float x2 = mGraphics2D.getScreenRight(), y2 = mGraphics2D.getScreenTop();
        // Invisible full-screen button that skips the score animation
        mButtonSkip = new TextButton(mGraphics2D,
                0,
                GameMenu.B_WIN_SKIP,
                "",
                x1, y1, x2, y2);
        // Added first, so Menu's in-order hit tests check it before any other button.
        addButton(mButtonSkip);

        float x = -0.4f, y = -0.75f;
        float w = 0.3f, h = 0.3f;
        float s = 0.4f;

        Texture tex = StandardTextures.ALL_MENU;
        mButtonBack = new TextIconButton(
                mGraphics2D,
                1,
                "Back",
                StandardTexCoords.MENU.BACK,
                tex,
                GameMenu.B_WIN_BACK,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        );
        addButton(mButtonBack);
        x += s;
        mButtonRestart = new TextIconButton(
                mGraphics2D,
                1,
                "Restart",
                StandardTexCoords.MENU.RESTART,
                tex,
                GameMenu.B_WIN_RESTART,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        );
        addButton(mButtonRestart);
        x += s;
        // Next and Chapter occupy the same rectangle centered at x = 0.4; enableButtons enables at
        // most one of them.
        mButtonNextLvl = new TextIconButton(
                mGraphics2D,
                1,
                "Next",
                StandardTexCoords.MENU.PLAY,
                tex,
                GameMenu.B_WIN_NEXT_LVL,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        );
        addButton(mButtonNextLvl);
        mButtonNextCh = new TextIconButton(
                mGraphics2D,
                1,
                "Chapter",
                StandardTexCoords.MENU.NEXT_CH,
                tex,
                GameMenu.B_WIN_NEXT_CH,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        );
        addButton(mButtonNextCh);


        x = 0.6f;
        y = 0;
        s = 1.1f;
        h = 1.1f;
        // Unlike PauseMenu, the view receives two positions here: (0.6, 0) and its mirror (-0.6,
        // 0).
        mStatsView = new StatsView(mGraphics2D, x, y, -x, y, s);
        mStatsView.init();
    }

    @Override
    public void drawImages() {
        super.drawImages();

        mStatsView.drawImages();
        // The check runs every frame, so once the view is done, enableButtons reapplies the same
        // states on each draw.
        if (mStatsView.isDone()) {
            enableButtons();
        }
    }

    @Override
    public void drawText() {
        super.drawText();

        // Unlike PauseMenu, the font shader and font are set after super.drawText, so button
        // labels are drawn with whatever program was current before.
        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());

        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.drawString(0, 0.8f, 0.3f,
                0, 0, 0,
                "Win");

        mStatsView.drawText();
    }

    /**
     * Only stores the choice; it takes effect at the next enableButtons call, which happens once
     * the view reports done.
     */
    public void showNextButton(int value) {
        mNextButton = value;
    }

    public void open(int ch, int lvl, LevelStats stats) {
        // The last flag is true here, whereas PauseMenu.open passes false.
        mStatsView.prepare(ch, lvl, stats, true, true);
        // A freshly opened win screen accepts only the skip button until the view reports done.
        disableButtons();
    }

    private void disableButtons() {
        mButtonBack.setEnabled(false);
        mButtonNextCh.setEnabled(false);
        mButtonNextLvl.setEnabled(false);
        mButtonRestart.setEnabled(false);
        mButtonSkip.setEnabled(true);
    }

    private void enableButtons() {
        // Any value other than the three constants leaves both next buttons in their current
        // state, which is disabled since open.
        switch (mNextButton) {
            case SHOW_NONE:
                mButtonNextLvl.setEnabled(false);
                mButtonNextCh.setEnabled(false);
                break;
            case SHOW_NEXT_LVL:
                mButtonNextLvl.setEnabled(true);
                mButtonNextCh.setEnabled(false);
                break;
            case SHOW_NEXT_CH:
                mButtonNextLvl.setEnabled(false);
                mButtonNextCh.setEnabled(true);
                break;
        }
        mButtonBack.setEnabled(true);
        mButtonRestart.setEnabled(true);
        mButtonSkip.setEnabled(false);
    }

    /**
     * Forwards to the view; if this makes isDone true, the next drawImages call enables the
     * buttons.
     */
    public void skipScore() {
        mStatsView.skip();
    }

    @Override
    public int pointerDown(float x, float y, int pId) {
        // A -1 result from the view means it ignored the event, so Menu's buttons get a chance to
        // handle it.
        int button = mStatsView.pointerDown(x+mCenterX, y+mCenterY, pId);
        if (button == -1)
            return super.pointerDown(x, y, pId);
        else
            return button;
    }

    @Override
    public int pointerUp(float x, float y, int pId) {
        int button = mStatsView.pointerUp(x+mCenterX, y+mCenterY, pId);
        if (button == -1)
            return super.pointerUp(x, y, pId);
        else
            return button;
    }

    @Override
    public void pointerDragged(float x, float y, int pId) {
        // The drag goes to both the view and the buttons so that each can track it.
        mStatsView.pointerDragged(x+mCenterX, y+mCenterY, pId);
        super.pointerDragged(x, y, pId);
    }
}
