/*
 * Presents one chapter card with a caption and the chapter's title. While the chapter's first
 * level is locked, it also shows a goals counter between a lock icon and a star icon. A single
 * text button covering the card is the selection target, and both it and the bottom action work
 * only when GameStats reports level 0 of the chapter as unlocked. init builds the caption and the
 * button and ends with cleanup, prepare refreshes the goal count, and select records the chapter
 * as the start chapter. setChapter must stay within 0 to 2 because the caption array holds three
 * entries.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;

import javax.vecmath.Point4f;

import ninja.game.fileio.GameStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.DefaultSettings;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.NinePatchTexture;
import ninja.game.view.menus.items.buttons.TextButton;

public class ChapterMenu extends Menu {

    private int             mChapter;
    private NinePatchTexture mBorderTex;
    private String[]        mChapterCaption;

    private String          mAmountGoals;

    private GameStats       mStats;

    private Point4f         mBambusRect;

    private TextButton      mButton;

    public ChapterMenu(int x, int y, Default2DGraphics graphics, GameStats stats, int chapter, float border) {
        super(x, y, graphics, border);
        mStats = stats;
        mChapter = chapter;
        mAmountGoals = "";
        mBorderTex = new NinePatchTexture(2);
        // Outset for the frame: a third of the nine-patch border width plus a quarter of the menu
        // border, added on all four sides of the fill rectangle that drawImages draws.
        float b = (mBorderTex.getBorderWidth()/3) + mBorder/4;

        mBambusRect = new Point4f(
                mCenterX + getLeft() - b,
                mCenterY + getBottom() * 3 - mBorder - b,
                mCenterX + getRight() + b,
                mCenterY + getTop() + b);
    }

    @Override
    public void init() {
        mBackId = MainMenu.B_CHAPTER_BACK;
        mBottomId = MainMenu.B_CHAPTER_SELECT;
        // The first chapter has no previous chapter, so its left action goes back instead; only
        // chapters other than the last get a right action.
        if(mChapter != 0)
            mLeftId = MainMenu.B_CHAPTER_LEFT;
        else
            mLeftId = MainMenu.B_CHAPTER_BACK;
        if(mChapter != 2)
            mRightId = MainMenu.B_CHAPTER_RIGHT;

        mChapterCaption = new String[3];
        for(int i=0; i < 3; i++)
            mChapterCaption[i] = "Chapter " + (i+1);

        // The unlabeled button spans the card from half a border below its bottom to its top, so a
        // tap anywhere on the card selects the chapter.
        mButton = new TextButton(mGraphics2D, 0,  MainMenu.B_CHAPTER_SELECT, "", mCenterX + getLeft(), mCenterY + getBottom() - mBorder/2, mCenterX + getRight(), mCenterY + getTop());
        addButton(mButton);

        mAmountGoals = "" + mStats.amountGoals();

        // Leaves the button enabled only when the chapter's first level is unlocked.
        cleanup();
    }

    public int getChapter() {
        return mChapter;
    }

    @Override
    public void drawText() {
        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());
        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.drawString(mCenterX, mCenterY + getTop() - HEADLINE_H2_SMALL, HEADLINE_H_SMALL, 0f, 0f, 0f, mChapterCaption[mChapter]);
        mGraphics2D.drawString(mCenterX, mCenterY, 0.25f, 0f, 0f, 0f, DefaultSettings.CHAPTER_TITLES[mChapter]);

        if(!mStats.getLevelUnlocked(mChapter, 0)) {
            float x = (mCenterX);
            float y = (mCenterY - 0.5f);
            float h = 0.125f;
            mGraphics2D.setFont(StandardTextures.getDefaultFont());
            mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
            // Shows collected goals against a requirement of mChapter times GOALS_UNLOCK_CHAPTER,
            // so chapter 2 needs twice what chapter 1 needs.
            mGraphics2D.drawStringC(x, y, 2*h, mAmountGoals + ("/" + mChapter*GameStats.GOALS_UNLOCK_CHAPTER));
        }
        super.drawText();
    }

    @Override
    public void drawImages() {
        mGraphics2D.setDefaultProgram();
        mGraphics.bindTexture(StandardTextures.ALL_MENU);
        mGraphics2D.drawRect(mCenterX + getLeft(), mCenterY + getBottom() * 3 - mBorder, mCenterX + getRight(), mCenterY + getTop(), StandardTexCoords.MENU.BAMBUS_FILL);
        mBorderTex.draw(mGraphics2D, mBambusRect);
        super.drawImages();

        if(!mStats.getLevelUnlocked(mChapter, 0)) {
            float x = (mCenterX);
            float y = (mCenterY - 0.5f);
            float h = 0.125f;
            // Half the counter's width at text height 2h; the lock then spans x-w-2h to x-w and
            // the star x+w to x+w+2h, two 0.25-wide squares on either side of the text.
            float w = StandardTextures.FONT_BELLIGERENT_MADNESS_BOLD.stringWidth(2*h, mAmountGoals + ("/" + mChapter*GameStats.GOALS_UNLOCK_CHAPTER))/2;
            mGraphics.bindTexture(StandardTextures.ALL_MENU);
            mGraphics2D.setColor(1f, 1f, 1f);
            mGraphics2D.drawRect(x - w - h - h, y - h, x - w - h + h, y + h, StandardTexCoords.MENU.LOCK);
            mGraphics2D.drawRect(x + w + h - h, y - h, x + w + h + h, y + h, StandardTexCoords.MENU.STAR_ENABLED);
        }
    }

    @Override
    public void prepare() {
        mAmountGoals = "" + mStats.amountGoals();
    }

    public void setChapter(int ch) {
        mChapter = ch;
    }

    @Override
    public void cleanup() {
        super.cleanup();
        mButton.setEnabled(mStats.getLevelUnlocked(mChapter, 0));
    }

    @Override
    public int getBottomId() {
        // Returning -1 while the chapter is locked means there is no bottom action, and
        // OverlayMenu reads that as a disabled bottom button.
        if(mStats.getLevelUnlocked(mChapter, 0))
            return mBottomId;
        return -1;
    }

    @Override
    public void select() {
        mStats.setStartChapter(mChapter);
    }


}
