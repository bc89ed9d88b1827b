/*
 * Lays out and animates a level results panel. A goals panel lists each goal with its star state,
 * the time and the score. When the level was just finished, a score panel also reveals sub-scores,
 * a goal multiplier and a total that counts up. The constructors compute every rectangle once, and
 * prepare loads a LevelStats and restarts the timer. drawImages advances that timer by
 * StateManager.deltaTime before drawing, and drawText reads the same timer, so icons and text
 * appear together. isDone turns true after five seconds or on skip, and init adds one button per
 * goal row.
 */
package ninja.game.view.menus.items;

import graphics.defaults.Default2DGraphics;
import graphics.translator.TextureCoordinates;

import javax.vecmath.Point2f;
import javax.vecmath.Point4f;

import ninja.game.fileio.LevelStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.Goals;
import ninja.game.model.Score;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.state.StateManager;
import ninja.game.view.menus.items.buttons.TextButton;

public class StatsView extends Menu
{
	//timestamps in nanosec.
	private static final long T_MAX = 5000000000L;
	/**
	 * Reveal thresholds for the kills, coins and time rows and for the multiplier, counted from
	 * the last prepare call.
	 */
	private static final long T_KILLS = 500000000L;
	private static final long T_COINS = 1000000000L;
	private static final long T_TIME = 1500000000L;
	private static final long T_MULTI = 2000000000L;
	/**
	 * The multiplier steps up once per T_D_MULTI for each completed goal, and the total then
	 * counts from zero to its value over T_D_END.
	 */
	private static final long T_D_MULTI = 500000000L;
	private static final long T_D_END = 500000000L;

	private static final float TITLE_FONT_SIZE = 0.15f;
	private static final float TEXT_FONT_SIZE = 0.09f;

	//for score against goals
	private Point4f[] mScoreIconPos;
	private Point2f[] mScoreTextPos;
	private Point2f mScoreTitlePos;	
	/**
	 * Nanoseconds since prepare; every reveal threshold is compared against it.
	 */
	private long mTimer;
	private boolean mIsDone;
	private String[] mScores;
	/**
	 * Goals in the DONE state for the current run; this caps both the multiplier and the number of
	 * enlarged stars.
	 */
	private int mAmountGoals;
	/**
	 * The time the total starts counting: with 3 completed goals it is 2 + 3 * 0.5 + 0.5 = 4 s,
	 * and the count finishes at 4.5 s.
	 */
	private long mTimeEnd;
	/**
	 * Taken from getCurScore even when the best values are shown.
	 */
	private int mTotalScore;

	private Default2DGraphics mGraphics2D;
	private LevelStats mStats;
	private Point4f mBGRightGoals, mBGLeftScore;
	private Point2f mHeadLinePos;
	private Point4f[] mStarRect, mBigStarRect, mGoalRect;
	private Point2f[] mGoalPos;
	private Point4f mTimeIconRect, mScoreIconRect;
	private Point2f mTimeStringPos, mScoreStringPos;
	private String[] mGoalStrings;
	/**
	 * mUseCurrent selects current-run strings and star states over best ones; mFinished adds the
	 * score panel and drops the score line from the goals panel.
	 */
	private boolean mUseCurrent, mFinished;
	private String mLevelCaption;
	private String mTimeString, mScoreString;

	//Show possible goal stats - results of level
	public StatsView(Default2DGraphics graphics2D, float centerX, float centerY, float size)
	{
		super(graphics2D);
		mGraphics2D = graphics2D;
		float x1 = centerX - size / 2;
		float y1 = centerY - size / 2;
		float x2 = centerX + size / 2;
		float y2 = centerY + size / 2;
		// Only the goals panel is laid out here, so drawing with finished set to true needs the
		// six-argument constructor, which also sets the score-panel fields.
		initGoal(x1, y1, x2, y2, centerX, centerY);
	}

	//Show whats possible and whats already done
	public StatsView(Default2DGraphics graphics2D, float centerX, float centerY, float ex, float ey, float size)
	{
		super(graphics2D);
		mGraphics2D = graphics2D;
		float x1 = centerX - size / 2;
		float y1 = centerY - size / 2;
		float x2 = centerX + size / 2;
		float y2 = centerY + size / 2;
		// The score panel gets its own square of the same size, centered on (ex, ey).
		initScore(ex - size / 2, ey - size / 2, ex + size / 2, ey + size / 2, ex, ey);
		initGoal(x1, y1, x2, y2, centerX, centerY);
	}
	
	private void initScore(float x1, float y1, float x2, float y2, float centerX, float centerY)
	{	
		final float dY = 0.14f;
		// Rows are 0.14 apart; text is anchored 0.25 right of center and icons sit 0.25 left of
		// center, with each icon center 0.045 above its text line.
		final float TX = centerX + 0.25f, TY = centerY + 0.2f - 0.045f; //Text X/Y
		final float IX = centerX - 0.25f, IY = TY + 0.045f; //Icon X/Y
		final float IS = 0.12f; //Icon Size
		final float IL = IX - IS / 2, IR = IX + IS / 2, IT = IY + IS / 2, IB = IY - IS / 2; //Icon coords
		final float TDY = 0.03f;	
		
		mBGLeftScore = new Point4f(x1, y1, x2, y2);
		mScoreTitlePos = new Point2f(centerX, centerY + 0.4f);
		mScoreIconPos = new Point4f[Score.AMOUNT];
		mScoreTextPos = new Point2f[Score.AMOUNT];
		// Five rows are written by index, so Score.AMOUNT must be at least five.
		mScoreIconPos[0] = new Point4f(IL, IB - 0 * dY, IR, IT - 0 * dY);
		mScoreIconPos[1] = new Point4f(IL, IB - 1 * dY, IR, IT - 1 * dY);
		mScoreIconPos[2] = new Point4f(IL, IB - 2 * dY, IR, IT - 2 * dY);
		mScoreIconPos[3] = new Point4f(IL, IB - 3 * dY, IR, IT - 3 * dY);
		// The fifth row, the total, drops an extra TDY below the even spacing to set it apart from
		// the others.
		mScoreIconPos[4] = new Point4f(IL, IB - 4 * dY - TDY, IR, IT - 4 * dY - TDY);

		mScoreTextPos[0] = new Point2f(TX, TY - 0 * dY);
		mScoreTextPos[1] = new Point2f(TX, TY - 1 * dY);
		mScoreTextPos[2] = new Point2f(TX, TY - 2 * dY);
		mScoreTextPos[3] = new Point2f(TX, TY - 3 * dY);
		mScoreTextPos[4] = new Point2f(TX, TY - 4 * dY - TDY);
	}

	private void initGoal(float x1, float y1, float x2, float y2, float centerX, float centerY)
	{
		mBGRightGoals = new Point4f(x1, y1, x2, y2);
		final float dY = 0.15f;
		final float offset = 0.05f;

		// Stars form a column 0.42 left of center, with rows 0.15 apart starting 0.2 above center.
		// Each goal icon is offset 0.05 right and down from its star center. The big star shares
		// that center, at size 0.2 instead of 0.15.
		final float SX = centerX - 0.42f, SY = centerY + 0.2f; //Star X/Y
		final float GX = SX + offset, GY = SY - offset; //Goal X/Y

		final float SS = 0.15f; //Star Size
		final float SBS = 0.2f; //Star Big Size
		final float GS = 0.08f; //Goal size

		final float STX = centerX - 0.3f, STY = centerY - 0.27f; //Small Text X/Y
		final float STS = 0.1f; //Small Text Size
		final float STDY = 0.12f; //Small Text dY

		mHeadLinePos = new Point2f(centerX, centerY + 0.4f);
		mStarRect = new Point4f[Goals.AMOUNT];
		mBigStarRect = new Point4f[Goals.AMOUNT];
		mGoalRect = new Point4f[Goals.AMOUNT];
		mGoalPos = new Point2f[Goals.AMOUNT];

		for(int i = 0; i < Goals.AMOUNT; i++)
		{
			mStarRect[i] = new Point4f(SX - SS / 2, SY - SS / 2 - i * dY, SX + SS / 2, SY + SS / 2 - i * dY);
			mBigStarRect[i] = new Point4f(SX - SBS / 2, SY - SBS / 2 - i * dY, SX + SBS / 2, SY + SBS / 2 - i * dY);
			mGoalRect[i] = new Point4f(GX - GS / 2, GY - GS / 2 - i * dY, GX + GS / 2, GY + GS / 2 - i * dY);
			// Goal text starts 0.15 right of the star column and 0.045 below the star center.
			mGoalPos[i] = new Point2f(SX + 0.15f, SY - 0.045f - i * dY);
		}

		// The score line sits 0.27 below center and the time line one STDY (0.12) lower, each with
		// an icon at STX.
		mScoreStringPos = new Point2f(centerX, STY);
		mTimeStringPos = new Point2f(centerX, STY - STDY);
		mScoreIconRect = new Point4f(STX - STS / 2, STY - STS / 2, STX + STS / 2, STY + STS / 2);
		mTimeIconRect = new Point4f(STX - STS / 2, STY - STS / 2 - STDY, STX + STS / 2, STY + STS / 2 - STDY);

		mGoalStrings = new String[Goals.AMOUNT];
		mLevelCaption = "";
		mTimeString = "";
		mScoreString = "";
	}

	public void prepare(int world, int level, LevelStats stats, boolean currents, boolean finished)
	{
		mStats = stats;
		// world and level are zero-based, so world 0, level 2 reads "Level 1-3".
		mLevelCaption = ("Level " + (world+1) + "-" + (level+1));
		for(int i = 0; i < Goals.AMOUNT; i++)
			mGoalStrings[i] = stats.toGoalString(i);
		mUseCurrent = currents;
		mFinished = finished;
		// Selects current-run or best strings for the time and score lines.
		if(mUseCurrent)
		{
			mTimeString = mStats.getCurTimeString(false);
			mScoreString = mStats.getCurScoreString();
		}
		else
		{
			mTimeString = mStats.getBestTimeString();
			mScoreString = mStats.getBestScoreString();
		}

		// Resetting the timer and the done flag restarts the reveal on every prepare.
		mTimer = 0;
		mIsDone = false;
		mScores = new String[Score.AMOUNT];
		mAmountGoals = 0;
		mTotalScore = stats.getCurScore();

		// Sub-scores are turned into strings once here, so the per-frame drawing reuses them.
		for(int i = 0; i < Score.AMOUNT; i++)
			mScores[i] = "" + stats.getSubScore(i);	
		// Completed goals are counted from the current-run state, whatever the value of currents.
		for(int i = 0; i < Goals.AMOUNT; i++)
			if(stats.getCurGoalState(i) == Goals.DONE)
				mAmountGoals++;

		mTimeEnd = T_MULTI + mAmountGoals * T_D_MULTI + T_D_END;
	}

	@Override
	public void drawImages()
	{
		mGraphics2D.setColor(1, 1, 1);
		// The timer advances once per drawImages call; drawText only reads it.
		update();
		mGraphics2D.setDefaultProgram();
		mGraphics2D.mTranslator.bindTexture(StandardTextures.ALL_MENU);
		// Backgrounds are drawn first so the icons land on top of them.
		drawRect(mBGRightGoals, StandardTexCoords.MENU.PAPER);
		if(mFinished)
			drawRect(mBGLeftScore, StandardTexCoords.MENU.PAPER);
		mGraphics2D.mTranslator.bindTexture(StandardTextures.ALL_MENU);
		if(mFinished)
			drawScoreIcons();
		drawGoalsIcons();	
	}

	private void drawRect(Point4f coords, TextureCoordinates tex)
	{
		mGraphics2D.drawRect(coords.x, coords.y, coords.z, coords.w, tex);
	}

	@Override
	public void drawText() 
	{
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		if(mFinished)
			drawScoreText();
		drawGoalsText();	
	}
	
	private void drawGoalsText()
	{
		mGraphics2D.setColor(StandardColors.TEXT_TOGGLED);
		mGraphics2D.drawStringC(mHeadLinePos.x, mHeadLinePos.y, TITLE_FONT_SIZE, mLevelCaption);	
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		for(int i = 0; i < Goals.AMOUNT; i++)
			mGraphics2D.drawStringL(mGoalPos[i].x, mGoalPos[i].y, TEXT_FONT_SIZE, mGoalStrings[i]);
		mGraphics2D.drawStringC(mTimeStringPos.x, mTimeStringPos.y, TEXT_FONT_SIZE, mTimeString);
		// On a finished level the score panel shows the score, so the goals panel leaves its score
		// line out.
		if(!mFinished)
			mGraphics2D.drawStringC(mScoreStringPos.x, mScoreStringPos.y, TEXT_FONT_SIZE, mScoreString);
	}

	private void drawGoalsIcons()
	{
		// There are three cases. The best view draws only goal icons in the star slots, and the
		// current view draws a state star with a goal icon over it. On a finished level, once the
		// multiplier phase starts, completed goals switch to big stars one per multiplier step.
		if(mUseCurrent)
		{
			if(mTimer > T_MULTI && mFinished)
			{
				// g is the number of completed goals counted so far, matching the multiplier. For
				// example, 2 completed goals at 2.7 s give min(2, 0.7 / 0.5 = 1) = 1, so only the
				// first completed goal by index is enlarged.
				int g = Math.min(mAmountGoals, (int) ((mTimer - T_MULTI) / T_D_MULTI));
				for(int i = 0; i < Goals.AMOUNT; i++)
				{
					if(g > 0 && mStats.getCurGoalState(i) == Goals.DONE)
					{
						mGraphics2D.drawRect(mBigStarRect[i].x, mBigStarRect[i].y, mBigStarRect[i].z, mBigStarRect[i].w, StandardTexCoords.MENU.GOAL_STATES[mStats.getCurGoalState(i)]);
						mGraphics2D.drawRect(mGoalRect[i].x, mGoalRect[i].y, mGoalRect[i].z, mGoalRect[i].w, StandardTexCoords.MENU.GOAL_ICONS[mStats.toGoalIdx(i)]);
						g--;
					}
					else
					{
						mGraphics2D.drawRect(mStarRect[i].x, mStarRect[i].y, mStarRect[i].z, mStarRect[i].w, StandardTexCoords.MENU.GOAL_STATES[mStats.getCurGoalState(i)]);
						mGraphics2D.drawRect(mGoalRect[i].x, mGoalRect[i].y, mGoalRect[i].z, mGoalRect[i].w, StandardTexCoords.MENU.GOAL_ICONS[mStats.toGoalIdx(i)]);
					}
				}
			}
			else
			{
				for(int i = 0; i < Goals.AMOUNT; i++)
				{
					mGraphics2D.drawRect(mStarRect[i].x, mStarRect[i].y, mStarRect[i].z, mStarRect[i].w, StandardTexCoords.MENU.GOAL_STATES[mStats.getCurGoalState(i)]);
					mGraphics2D.drawRect(mGoalRect[i].x, mGoalRect[i].y, mGoalRect[i].z, mGoalRect[i].w, StandardTexCoords.MENU.GOAL_ICONS[mStats.toGoalIdx(i)]);
				}
			}
		}
		else
		{
			// No state star is drawn here; the goal icon alone fills the star rectangle.
			for(int i = 0; i < Goals.AMOUNT; i++)
				mGraphics2D.drawRect(mStarRect[i].x, mStarRect[i].y, mStarRect[i].z, mStarRect[i].w, StandardTexCoords.MENU.GOAL_ICONS[mStats.toGoalIdx(i)]);
		}	
		// The sum icon is drawn only with the goals-panel score line; the time icon is always
		// drawn.
		if(!mFinished)
			mGraphics2D.drawRect(mScoreIconRect, StandardTexCoords.MENU.SUM);
		mGraphics2D.drawRect(mTimeIconRect, StandardTexCoords.MENU.GOAL_TIME);
	}
	
	private void drawScoreIcons()
	{
		// Each row's icon appears once the timer passes that row's threshold; all five use the
		// same texture region.
		if(mTimer > mTimeEnd)
			mGraphics2D.drawRect(mScoreIconPos[4], StandardTexCoords.MENU.GOAL_KILL_ALL);
		if(mTimer > T_MULTI)
			mGraphics2D.drawRect(mScoreIconPos[3], StandardTexCoords.MENU.GOAL_KILL_ALL);
		if(mTimer > T_TIME)
			mGraphics2D.drawRect(mScoreIconPos[2], StandardTexCoords.MENU.GOAL_KILL_ALL);
		if(mTimer > T_COINS)
			mGraphics2D.drawRect(mScoreIconPos[1], StandardTexCoords.MENU.GOAL_KILL_ALL);
		if(mTimer > T_KILLS)
			mGraphics2D.drawRect(mScoreIconPos[0], StandardTexCoords.MENU.GOAL_KILL_ALL);
	}
	
	private void drawScoreText()
	{
		mGraphics2D.setColor(StandardColors.TEXT_TOGGLED);
		mGraphics2D.drawStringC(mScoreTitlePos.x, mScoreTitlePos.y, TITLE_FONT_SIZE, "Score");
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		// The total counts linearly from 0 to mTotalScore over T_D_END. The product is computed as
		// a long before dividing, so it cannot overflow an int. For example, a total of 1000 at
		// 0.25 s past mTimeEnd gives 1000 * 250000000 / 500000000 = 500. Once the count exceeds
		// the total, mScores[4] is shown instead.
		if(mTimer > mTimeEnd)
		{
			int score = (int) (mTotalScore * (mTimer - mTimeEnd) / T_D_END);
			if(score > mTotalScore)
				mGraphics2D.drawStringR(mScoreTextPos[4].x, mScoreTextPos[4].y, TEXT_FONT_SIZE, mScores[4]);
			else
				mGraphics2D.drawStringR(mScoreTextPos[4].x, mScoreTextPos[4].y, TEXT_FONT_SIZE, "" + score);
		}
		if(mTimer > T_MULTI)
		{
			// The multiplier shows 1 plus the completed goals counted so far. It starts at x1 just
			// after T_MULTI, and with 3 goals it reaches x4 from 3.5 s.
			int i = Math.min(mAmountGoals, (int) ((mTimer - T_MULTI) / T_D_MULTI)) + 1;
			mGraphics2D.drawStringR(mScoreTextPos[3].x, mScoreTextPos[3].y, TEXT_FONT_SIZE, "x" + i);
		}
		if(mTimer > T_TIME)
			mGraphics2D.drawStringR(mScoreTextPos[2].x, mScoreTextPos[2].y, TEXT_FONT_SIZE, mScores[2]);
		if(mTimer > T_COINS)
			mGraphics2D.drawStringR(mScoreTextPos[1].x, mScoreTextPos[1].y, TEXT_FONT_SIZE, mScores[1]);
		if(mTimer > T_KILLS)
			mGraphics2D.drawStringR(mScoreTextPos[0].x, mScoreTextPos[0].y, TEXT_FONT_SIZE, mScores[0]);
	}
	
	private void update()
	{
		mTimer += StateManager.deltaTime;
		// The done flag latches true after T_MAX, whatever the goal count.
		if(mTimer > T_MAX && !mIsDone)
			mIsDone = true;
	}

	public boolean isDone()
	{
		return mIsDone;
	}

	public void skip()
	{
		mIsDone = true;
		// Jumping to T_MAX shows at once every row whose threshold is under five seconds. With 3
		// completed goals, for example, the count ends at 4.5 s, so the full total shows.
		mTimer = T_MAX;
	}

	@Override
	public void init()
	{
		// The buttons span the full width of the goals panel and the height of each star row, with
		// empty labels and ids consecutive from B_STATS_GOAL1.
		float l = mBGRightGoals.x;
		float r = mBGRightGoals.z;

		for(int i = 0; i < Goals.AMOUNT; i++)
			addButton(new TextButton(mGraphics2D, 1, MainMenu.B_STATS_GOAL1 + i, "", l, mStarRect[i].y, r, mStarRect[i].w));
	}
}
