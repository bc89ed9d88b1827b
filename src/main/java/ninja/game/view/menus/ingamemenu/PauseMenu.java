/*
 * Builds the in-game pause screen: three icon buttons (back, restart, resume) in a row near the
 * bottom, a centered StatsView for the current level, and a "Paused" headline. init must run
 * before any drawing, input or open call, because it creates the StatsView that those methods use.
 * open loads the chapter, level and stats into the view. Pointer events go to the StatsView first,
 * shifted by the menu's center offset, and fall back to Menu's button handling only when the view
 * returns -1.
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
import ninja.game.view.menus.items.buttons.TextIconButton;

public class PauseMenu extends Menu {

    private StatsView mStatsView;

    public PauseMenu(Default2DGraphics graphics) {
        super(graphics);
    }

    @Override
    public void init() {
        // Pressing back reports the same id as tapping the Back button, so both paths lead to the
        // same action.
        mBackId = GameMenu.B_PAUSE_BACK;

        // Buttons are centered at x = -0.4, 0.0 and 0.4 (step s) with y = -0.75, each 0.3 by 0.3;
        // for example, the first spans -0.55 to -0.25 horizontally and -0.9 to -0.6 vertically.
        float x = -0.4f, y = -0.75f;
        float w = 0.3f, h = 0.3f;
        float s = 0.4f;

        Texture tex = StandardTextures.ALL_MENU;
        addButton(new TextIconButton(
                mGraphics2D,
                1,
                "Back",
                StandardTexCoords.MENU.BACK,
                tex,
                GameMenu.B_PAUSE_BACK,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        ));
        x += s;
        addButton(new TextIconButton(
                mGraphics2D,
                1,
                "Restart",
                StandardTexCoords.MENU.RESTART,
                tex,
                GameMenu.B_PAUSE_RESTART,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        ));
        x += s;
        addButton(new TextIconButton(
                mGraphics2D,
                1,
                "Resume",
                StandardTexCoords.MENU.CONTINUE,
                tex,
                GameMenu.B_PAUSE_RESUME,
                x-w/2, y-h/2, x+w/2, y+h/2,
                0.65f
        ));

        x = 0;
        y = 0;
        s = 1.1f;
        h = 1.1f;
        // The stats view sits at the screen center with size 1.1.
        mStatsView = new StatsView(mGraphics2D, x, y, s);
        mStatsView.init();
    }

    @Override
    public void drawImages() {
        super.drawImages();

        mStatsView.drawImages();
    }

    @Override
    public void drawText() {
        // Font shader and font are set before super.drawText, so the button labels and the
        // headline are both drawn with them.
        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());

        super.drawText();

        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.drawString(0, 0.8f, 0.3f,
                0, 0, 0,
                "Paused");

        mStatsView.drawText();
    }

    public void open(int ch, int lvl, LevelStats stats) {
        // This is the same call as in WinMenu.open, except that the last flag is false here.
        mStatsView.prepare(ch, lvl, stats, true, false);
    }

    @Override
    public int pointerDown(float x, float y, int pId) {
        // The view receives the raw coordinates plus the center offset, without the normToScreen
        // conversion that Menu.pointerDown applies; a -1 result means the view did not consume the
        // event.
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
        // The drag goes to both the view and the buttons, so each can update its own pressed
        // state.
        mStatsView.pointerDragged(x+mCenterX, y+mCenterY, pId);
        super.pointerDragged(x, y, pId);
    }
}
