/*
 * Lets the player pick one of nine levels in a chapter: a 3-by-3 grid of level buttons on the
 * left, a StatsView for the selected level on the right, and a goals counter with a star at the
 * top right. viewLevel is the central step, which records the selection, refreshes every button
 * from GameStats and reloads the stats view. Navigation ids depend on unlock state, so left, right
 * and bottom report -1 when the target chapter or level is locked. Pointer down and up go to the
 * stats view first and reach the grid only when it reports no hit.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;

import ninja.game.fileio.GameStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.StatsView;
import ninja.game.view.menus.items.buttons.LevelButton;

public class LevelMenu extends Menu {

    private int             mSelectedLevel;
    private int             mChapter;

    private StatsView       mStatsView;

    private GameStats       mStats;

    private LevelButton[]   mButtons;
    private String          mAmountGoals;

    public LevelMenu(int x, int y, Default2DGraphics graphics, GameStats stats, int chapter, float border) {
        super(x,y,graphics,border);

        mStats = stats;
        mButtons = new LevelButton[9];

        // Placeholder until viewLevel, which runs at the end of init, replaces it with the
        // chapter's real count.
        mAmountGoals = "0/27";
        mChapter = chapter;
    }

    @Override
    public void init() {

        mBackId = MainMenu.B_LEVEL_BACK;
        mTopId = mBackId;
     
        if(mChapter != 0)
            mLeftId = MainMenu.B_LEVEL_LEFT;
        else
            mLeftId = MainMenu.B_CHAPTER_BACK;
        if(mChapter != 2)
            mRightId = MainMenu.B_LEVEL_RIGHT;
       
        mBottomId = MainMenu.B_LEVEL_PLAY;

        float x = 0.7f;
        float y = 0f;
        float w = 1.1f;
        float h = 1.1f;
        mStatsView = new StatsView(mGraphics2D, mCenterX + x, mCenterY + y, w);
        mStatsView.init();

        float xOff = 0.35f;
        float yOff = 0.4f;
        // Grid origin: the left column's centre sits 1.05 left of the menu centre, while the stats
        // view sits 0.7 to the right.
        x = mCenterX - x - xOff;
        y = mCenterY + 0.4f;
        w = 0.3f;
        h = 0.3f;

        int[] ids = { MainMenu.B_LEVEL_1, MainMenu.B_LEVEL_2, MainMenu.B_LEVEL_3, MainMenu.B_LEVEL_4, MainMenu.B_LEVEL_5, MainMenu.B_LEVEL_6, MainMenu.B_LEVEL_7, MainMenu.B_LEVEL_8, MainMenu.B_LEVEL_9 };
        int cols = 3;

        for(int i = 0; i < 9; i++) {
            // Column i%3 and row i/3 shift each centre 0.35 across and 0.4 down. For example, i=5
            // gives column 2, row 1, centred at mCenterX-0.35, mCenterY.
            mButtons[i] = new LevelButton(mGraphics2D, 1, ids[i], MainMenu.B_LEVEL_PLAY, (i+1)+"",
                    -w/2 + (x + xOff*(i%cols)), -h/2 + (y - yOff*(i/cols)),
                    w/2 + (x + xOff*(i%cols)), h/2 + (y - yOff*(i/cols)));
            addButton(mButtons[i]);
        }

        viewLevel(0);

        cleanup();
    }

    public void viewLevel(int level) {

       
        mSelectedLevel = level;
        updateButtons();


        // The denominator stays at 27 whatever the chapter.
        mAmountGoals = mStats.amountGoals(mChapter) + ("/" + 27);
        mStatsView.prepare(mChapter, mSelectedLevel, mStats.getLevelStats(mChapter, mSelectedLevel), false, false);
    }

    public int getLevel() {
        return mSelectedLevel;
    }

    public int getChapter() {
        return mChapter;
    }

    @Override
    public void drawText() {

        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());

        super.drawText();

        mStatsView.drawText();

        mGraphics2D.setColor(StandardColors.TEXT_INACTIVE);
        float h = 0.1f;
        float w = StandardTextures.FONT_BELLIGERENT_MADNESS_BOLD.stringWidth(h, mAmountGoals);
        // Places the text so that the h-wide star drawn in drawImages, starting at x+w/2, ends
        // exactly at the menu's right edge.
        float x = mCenterX + getRight() - w/2 - h;
        float y = mCenterY + getTop() + h/2;
        mGraphics2D.drawString(x, y, h, 0, 0, 0, mAmountGoals);
    }

    @Override
    public void drawImages() {
        super.drawImages();

        mStatsView.drawImages();

        float h = 0.1f;
        float w = StandardTextures.FONT_BELLIGERENT_MADNESS_BOLD.stringWidth(h, mAmountGoals);
        float x = mCenterX + getRight() - w/2 - h;
        float y = mCenterY + getTop() + h/2;
        mGraphics2D.setColor(1f, 1f, 1f);
        mGraphics2D.drawRect(x + w/2, y - h/2, x + w/2 + h, y + h/2, StandardTexCoords.MENU.STAR_ENABLED);
    }

    private void updateButtons() {
        for(int i = 0; i < 9; i++) {
            mButtons[i].update(mStats.getLevelStats(mChapter, i), mStats.getLevelUnlocked(mChapter, i), i == mSelectedLevel);
        }

        // The menu's enabled state depends on whether the selected level is unlocked, not on any
        // other level.
        setEnabled(mStats.getLevelUnlocked(mChapter, mSelectedLevel));
    }

    @Override
    public void cleanup() {
        super.cleanup();
        updateButtons();
    }

    @Override
    public void prepare() {
        updateButtons();
    }

    @Override
    public int getBottomId() {
        if(mStats.getLevelUnlocked(mChapter, mSelectedLevel))
            return mBottomId;
        return -1;
    }

    @Override
    public int getLeftId() {
        // The left id of chapter 0 is the back action and is always offered; other chapters offer
        // left only when the previous chapter's first level is unlocked.
        if(mChapter == 0)
            return mLeftId;
        if(mStats.getLevelUnlocked(mChapter - 1, 0))
            return mLeftId;
        return -1;
    }

    @Override
    public int getRightId() {
        if(mStats.getLevelUnlocked(mChapter + 1, 0))
            return mRightId;
        return -1;
    }

    @Override
    public void select() {
        mStats.setStartChapter(mChapter);
    }

    @Override
    public int pointerDown(float x, float y, int pId) {
        // The stats view gets the pointer shifted by the menu centre divided by the screen extent;
        // a result of -1 means it hit nothing.
        int button = mStatsView.pointerDown(x + mCenterX / mGraphics2D.getScreenRight(), y + mCenterY / mGraphics2D.getScreenTop(), pId);
        if(button == -1)
            return super.pointerDown(x, y, pId);
        return button;
    }

    @Override
    public int pointerUp(float x, float y, int pId) {
        int button = mStatsView.pointerUp(x + mCenterX / mGraphics2D.getScreenRight(), y + mCenterY / mGraphics2D.getScreenTop(), pId);
        if(button == -1)
            return super.pointerUp(x, y, pId);
        return button;
    }

    @Override
    public void pointerDragged(float x, float y, int pId) {
        // Drags reach both the stats view and the grid, whereas down and up stop at the first hit.
        mStatsView.pointerDragged(x + mCenterX / mGraphics2D.getScreenRight(), y + mCenterY / mGraphics2D.getScreenTop(), pId);
        super.pointerDragged(x, y, pId);
    }
}
