/*
 * Holds one level's goal set and best results, plus the live state of the current run, which feat
 * flags and a Score object record. eventLevelStart arms every feat at 1 (in progress); in-game
 * events then drop feats to 0 or raise them to 2. eventLevelFinished settles each feat to 0 or 2
 * and hands the time and the count of done goals to the score. getCurGoalState maps each of the
 * level's goals to its matching feat state, while best values only change through the load
 * methods, which GameStats calls on startup and after a finish.
 */
package ninja.game.fileio;

import graphics.defaults.Default2DGraphics;

import java.text.DecimalFormat;

import ninja.game.model.Goals;
import ninja.game.model.Score;

public class LevelStats {
	/**
	 * Two decimals for best and end-of-run times, one decimal for the in-game clock.
	 */
	private final static DecimalFormat format = new DecimalFormat("0.00");
	private final static DecimalFormat formatShort = new DecimalFormat("0.0");
	
	private Goals mLevelGoals;
	private Score mCurScore;
	
	private int mBestGoalCount;
	private float mBestTime;
	private int mBestScore;
	
	/**
	 * Limit for the finish-in-time feat, in the same units as mCurTime and compared with strict
	 * less-than.
	 */
	private int mFinishTime;
	
	// feats for achieving
	private int mEnemyCount;
	/**
	 * Both counters count down from the totals given to eventLevelStart; reaching 0 completes
	 * kill-all or collect-coins.
	 */
	private int mCoinCount;
	
	// not saved stats for in-game
	private float mCurTime = 0;
	
	public final static int FEAT_NO_BULLETTIME = 0;
	public final static int FEAT_NO_DEATH = 1;
	public final static int FEAT_KILL_NO_ENEMIES = 2;
	public final static int FEAT_KILL_ALL_ENEMIES = 3; // also used for the combined not-seen/kill-all goal
	public final static int FEAT_NOT_SEEN = 4;
	public final static int FEAT_FINISH_LEVEL = 5;
	public final static int FEAT_FINISH_IN_TIME = 6;
	public final static int FEAT_COLLECT_COINS = 7;
	/**
	 * Sizes mFeats, so any new feat index must stay below it.
	 */
	public final static int AMOUNT_FEATS = 8;
	// feat states are: 0 -> feat failed, 1 -> in progress, 2 -> finished feat
	private int[] mFeats = new int[AMOUNT_FEATS];
	
	public LevelStats() {
		mCurScore = new Score();
		mLevelGoals = new Goals();
	}
	
	public void draw(Default2DGraphics g2D) {
		mCurScore.draw(g2D);
	}
	
	public void eventCollectedCoin(float x, float y) {
		// The feat completes the moment the count reaches 0, e.g. with a coin count of 3, on the
		// third call.
		mCoinCount--;
		if (mCoinCount == 0)
			mFeats[FEAT_COLLECT_COINS] = 2;
		mCurScore.gatheredCoin(x, y);
	}
	
	public void eventEnemyKilled(float x, float y) {
		mEnemyCount--;
		// Any kill fails kill-no-enemies at once; the last kill completes kill-all, and also
		// not-seen if it was still in progress, which the combined unseen goal reads.
		mFeats[FEAT_KILL_NO_ENEMIES] = 0;
		if (mEnemyCount == 0) {
			mFeats[FEAT_KILL_ALL_ENEMIES] = 2;
			if (mFeats[FEAT_NOT_SEEN] == 1)
				mFeats[FEAT_NOT_SEEN] = 2;
		}
		mCurScore.enemyKilled(x, y, mCurTime);
	}
	
	public void eventIncreaseTime(float dt) {
		// Once finished the clock stops, so the finish-in-time check and the stored time keep
		// their values from the finish.
		if (mFinished)
			return;
		
		mCurTime += dt;
		// Live progress: 1 while under the limit and 0 once past it; with a limit of 60, a time of
		// 60.2 gives 0.
		mFeats[FEAT_FINISH_IN_TIME] = (mCurTime < mFinishTime) ? 1 : 0;
	}

	private boolean mFinished;
	/**
	 * Settles every feat to 0 or 2, and feats still at 1 pass. Kill-all and coins are recomputed
	 * from the counters, and finish-in-time from the clock.
	 */
	public void eventLevelFinished() {
		mFinished = true;
		mFeats[FEAT_NO_BULLETTIME] = (mFeats[FEAT_NO_BULLETTIME] > 0) ? 2 : 0;
		mFeats[FEAT_NO_DEATH] = (mFeats[FEAT_NO_DEATH] > 0) ? 2 : 0;
		mFeats[FEAT_KILL_NO_ENEMIES] = (mFeats[FEAT_KILL_NO_ENEMIES] > 0) ? 2 : 0;
		mFeats[FEAT_KILL_ALL_ENEMIES] = (mEnemyCount == 0) ? 2 : 0;
		mFeats[FEAT_NOT_SEEN] = (mFeats[FEAT_NOT_SEEN] > 0) ? 2 : 0;
		mFeats[FEAT_FINISH_LEVEL] = 2;
		mFeats[FEAT_FINISH_IN_TIME] = (mCurTime < mFinishTime) ? 2 : 0;
		
		mFeats[FEAT_COLLECT_COINS] = mCoinCount == 0 ? 2 : 0;
		
		// Counts only the level's own goals that are DONE, not every feat.
		int feats = 0;
		for (int i = 0; i < Goals.AMOUNT; ++i) {
			if (getCurGoalState(i) == Goals.DONE)
				feats++;
		}
		
		mCurScore.levelFinished(mCurTime, feats);
	}
	
	/**
	 * Must run before each attempt's events: it resets score, clock and counters, and arms every
	 * feat.
	 */
	public void eventLevelStart(int enemyCount, int coinCount) {
		mCurScore.reset();
		mCurTime = 0.0f;
		mEnemyCount = enemyCount;
		mCoinCount = coinCount;
		mFeats[FEAT_NO_BULLETTIME] = 1;
		mFeats[FEAT_NO_DEATH] = 1;
		mFeats[FEAT_KILL_NO_ENEMIES] = 1;
		mFeats[FEAT_KILL_ALL_ENEMIES] = 1;
		mFeats[FEAT_NOT_SEEN] = 1;
		mFeats[FEAT_FINISH_LEVEL] = 1;
		mFeats[FEAT_FINISH_IN_TIME] = 1;
		mFeats[FEAT_COLLECT_COINS] = 1;
		
		mFinished = false;
	}
	
	
	public void eventPlayerDied() {
		mFeats[FEAT_NO_DEATH] = 0;
		// Death fails the no-death feat and resets the score multiplier, but the clock and other
		// feats carry on.
		mCurScore.resetMulti();
	}

	public void eventSeenByEnemy() {
		mFeats[FEAT_NOT_SEEN] = 0;
	}

	public void eventUseBulletTime() {
		mFeats[FEAT_NO_BULLETTIME] = 0;
	}

	public int getBestGoalCount() {
		return mBestGoalCount;
	}

	public int getBestScore() {
		return mBestScore;
	}

	public String getBestScoreString() {
		return "" + mBestScore;
	}
	
	public float getBestTime() {
		return mBestTime;
	}

	public String getBestTimeString() {
		return format.format(mBestTime) + "s";
	}
	
	/**
	 * Returns a feat state (0 failed, 1 in progress, 2 done) for the level's goal at idx; an
	 * unrecognised goal value throws.
	 */
	public int getCurGoalState(int idx) {
		int goal = mLevelGoals.getGoal(idx);
		// goals are bit flags
		switch(goal) {
			case Goals.GOAL_NO_BULLETTIME: return mFeats[FEAT_NO_BULLETTIME];
			case Goals.GOAL_NO_DEATH: return mFeats[FEAT_NO_DEATH];
			case Goals.GOAL_KILL_NO_ENEMIES: return mFeats[FEAT_KILL_NO_ENEMIES];
			case Goals.GOAL_KILL_ALL_ENEMIES: return mFeats[FEAT_KILL_ALL_ENEMIES];
			case Goals.GOAL_NOT_SEEN: return mFeats[FEAT_NOT_SEEN];
			case Goals.GOAL_FINISH_LEVEL: return mFeats[FEAT_FINISH_LEVEL];
			case Goals.GOAL_FINISH_IN_TIME: return mFeats[FEAT_FINISH_IN_TIME];
			// The combined goal is 0 once the player is seen; otherwise it takes the kill-all
			// state, so unseen with enemies left gives 1.
			case Goals.GOAL_KILL_ALL_UNSEEN: return (mFeats[FEAT_NOT_SEEN] == 0 ? 0 : mFeats[FEAT_KILL_ALL_ENEMIES]);
			case Goals.GOAL_COLLECT_COINS: return mFeats[FEAT_COLLECT_COINS];
			default: throw new RuntimeException("wrong goal");
		}
	}	
	
	public int getCurScore() {
		return mCurScore.getScore();
	}
	
	public String getCurScoreString() {
		return "" + mCurScore.getScore();
	}
	
	public float getCurTime() {
		return mCurTime;
	}
	
	
	/**
	 * inGame picks one decimal, e.g. 12.34 shows as 12.3s in game and as 12.34s otherwise.
	 */
	public String getCurTimeString(boolean inGame) {
		if (inGame)
			return formatShort.format(mCurTime) + "s";
		else
			return format.format(mCurTime) + "s";
	}
	
	public int getSubScore(int idx) {
		return mCurScore.getScore(idx);
	}

	public void loadBestGoalCount(int goalCount) {
		mBestGoalCount = goalCount;		
	}


	public void loadBestScore(int score) {
		mBestScore = score;
	}

	public void loadBestTime(float time) {
		mBestTime = time;
	}
	
	/**
	 * The same limit also goes to the score.
	 */
	public void loadFinishTime(int time) {
		mFinishTime = time;
		
		mCurScore.setFinishTime(time);
	}
	
	public void loadSpeedRunTime(int time) {
		mCurScore.setSpeedRunTime(time);
	}
	
	public void setGoals(int goals) {
		// Replaces the empty Goals built in the constructor.
		mLevelGoals = new Goals(goals);
	}
	
	public String toGoalString(int id) {
		return Goals.getGoalString(mLevelGoals.getGoal(id), mFinishTime);
	}
	
	public String[] toGoalDescription(int id) {
		return Goals.getGoalDescription(mLevelGoals.getGoal(id), mFinishTime);
	}
	
	public int toGoalIdx(int id) {
		final int goal = mLevelGoals.getGoal(id);
		return mLevelGoals.getGoalIdx(goal);
	}
}
