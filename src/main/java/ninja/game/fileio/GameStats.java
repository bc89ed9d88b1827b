/*
 * Tracks unlock flags and best results for a fixed grid of 3 chapters by 9 maps, persisting them
 * through App.storage. init must run first: it reads each level's unlock flag and best goal count,
 * time and score from storage, and loads its goals, finish time and speed-run time from
 * NinjaApp.mapLoader. levelFinished merges a run's current results into its best values, writes
 * them back and unlocks the next map. It also unlocks the first map of later chapters as the best
 * goal total over all levels passes multiples of GOALS_UNLOCK_CHAPTER.
 */
package ninja.game.fileio;

import app.App;

import model.Debug;

import ninja.game.NinjaApp;
import ninja.game.model.DefaultSettings;
import ninja.game.model.Goals;
import ninja.game.model.PrefKeys;

public class GameStats {
	/**
	 * Each 18 best goals summed over all levels open one more chapter: 18 opens chapter 1, and 36
	 * opens chapter 2.
	 */
	public static final int GOALS_UNLOCK_CHAPTER = 18;
	
	private LevelStats[][] mLevelStats;
	private boolean[][] mUnlocked;
	
	public GameStats() {
		// Indexed [chapter][map]; entries stay null until init fills them, so getLevelStats and
		// amountGoals need init to have run.
		mLevelStats = new LevelStats[3][9];
		mUnlocked = new boolean[3][9];		
	}
	
	public void init() {
		// init levelstats
		for (int ch = 0; ch < 3; ch++) {
			for (int mp = 0; mp < 9; mp++) {
				// unlocked
				mUnlocked[ch][mp] = App.storage.getBoolean(PrefKeys.getLevelUnlockedKey(ch, mp), DefaultSettings.levelUnlocked(ch, mp));
				
				// stats
				mLevelStats[ch][mp] = new LevelStats();
				mLevelStats[ch][mp].loadBestGoalCount(App.storage.getInt(PrefKeys.getLevelGoalCountKey(ch, mp), 0));
				mLevelStats[ch][mp].loadBestTime(App.storage.getFloat(PrefKeys.getLevelTimeKey(ch, mp), 30));
				mLevelStats[ch][mp].loadBestScore(App.storage.getInt(PrefKeys.getLevelScoreKey(ch, mp), 0));
				
				// levelgoals
				mLevelStats[ch][mp].setGoals(NinjaApp.mapLoader.getLevelGoals(ch, mp));
				mLevelStats[ch][mp].loadFinishTime(NinjaApp.mapLoader.getLevelFinishTime(ch, mp));
				mLevelStats[ch][mp].loadSpeedRunTime(NinjaApp.mapLoader.getLevelSpeedRunTime(ch, mp));
			}
		}
	}
	
	public boolean getLevelUnlocked(int chapterIdx, int mapId) {
		// the 0-0 level is ALWAYS unlocked
		if (chapterIdx == 0 && mapId == 0) {
			return true;
		}
		
		// sanity check
		if (chapterIdx <= -1 || chapterIdx >= 3 || mapId <= -1 || mapId >= 9) {
			// Out-of-range indices never throw here; they read as locked unless
			// Debug.unlockAllLevels is set.
			return Debug.unlockAllLevels ? true : false;
		}
		
		// Parsed as (mUnlocked || Debug.unlockAllLevels) ? true : false, because || binds tighter
		// than the conditional.
		return mUnlocked[chapterIdx][mapId] || Debug.unlockAllLevels ? true : false;
	}
	
	private void setLevelUnlocked(int chapterIdx, int mapId, boolean unlocked) {
		mUnlocked[chapterIdx][mapId] = unlocked;
		App.storage.putBoolean(PrefKeys.getLevelUnlockedKey(chapterIdx, mapId), unlocked);
	}

	/**
	 * Mutates newStats in place. A best time of 0 counts as unset, so any run replaces it;
	 * otherwise only a shorter current time does.
	 */
	public void levelFinished(int chapterIdx, int mapId, LevelStats newStats) {		
		// update best values
		if (0 == newStats.getBestTime() || newStats.getBestTime() > newStats.getCurTime())
			newStats.loadBestTime(newStats.getCurTime());
		
		// Only goals in state Goals.DONE count, and the best count only rises: a best of 2 stays
		// when this run reached 1.
		int curGoals = 0;
		for (int i = 0; i < Goals.AMOUNT; ++i) {
			// goal state 2 means the goal was fulfilled
			if (newStats.getCurGoalState(i) == Goals.DONE)
				curGoals++;
		}
		if (curGoals > newStats.getBestGoalCount())
			newStats.loadBestGoalCount(curGoals);
		
		if (newStats.getBestScore() < newStats.getCurScore())
			newStats.loadBestScore(newStats.getCurScore());
		
		// write to storage
		App.storage.putInt(PrefKeys.getLevelGoalCountKey(chapterIdx, mapId), newStats.getBestGoalCount());
		App.storage.putFloat(PrefKeys.getLevelTimeKey(chapterIdx, mapId), newStats.getBestTime());
		App.storage.putInt(PrefKeys.getLevelScoreKey(chapterIdx, mapId), newStats.getBestScore());
		
		// check for unlocking data
		checkForUnlocking(chapterIdx, mapId + 1, newStats);
	}

	/**
	 * mapId is already the next map; after the last map (8) it is 9, so no map is unlocked and
	 * only the chapter check runs.
	 */
	private void checkForUnlocking(int chapterIdx, int mapId, LevelStats newStats) {
		/* unlock next level */
		if (mapId < 9) {
			setLevelUnlocked(chapterIdx, mapId, true);
		}
		
		/* nextChapter unlocking */
		final int amountGoals = amountGoals();
		// Example: 40 total goals gives 40 / 18 + 1 = 3, so chapters 1 and 2 unlock; 20 goals
		// gives 2, unlocking chapter 1 only.
		final int maxChapter = (amountGoals / GOALS_UNLOCK_CHAPTER) + 1;
		
		for (int chapter = 1; chapter < maxChapter; ++chapter) {
			// Caps the loop at chapter index 2, however many goals are held.
			if (chapter >= 3)
				break;
			if (getLevelUnlocked(chapter, 0))
				continue;
			
			setLevelUnlocked(chapter, 0, true);
		}
	}

	public LevelStats getLevelStats(int chapterIdx, int mapId) {
		return mLevelStats[chapterIdx][mapId];
	}

	/**
	 * After map 8 the next level is map 0 of the following chapter; after chapter 2, map 8 there
	 * is none.
	 */
	public boolean nextLevelUnlocked(int chapterIdx, int mapId) {
		if (mapId + 1 < 9) { // 9 maps per chapter
			return getLevelUnlocked(chapterIdx, mapId + 1);
		} else if (chapterIdx + 1 < 3){ // no more chapters
			return getLevelUnlocked(chapterIdx + 1, 0);
		}
		
		return false;
	}

	public int amountGoals() {
		int goalCount = 0;
		for (int ch = 0; ch < 3; ++ch) {			
			for (int mp = 0; mp < 9; ++mp) {
				// Sums stored best counts, so a level keeps counting its best run even after worse
				// later runs.
				goalCount += mLevelStats[ch][mp].getBestGoalCount();
			}
		}
		
		return goalCount;
	}
	
	public int amountGoals(int chapterIdx) {
		int goalCount = 0;
		for (int mp = 0; mp < 9; ++mp) {
			goalCount += mLevelStats[chapterIdx][mp].getBestGoalCount();
		}
		
		return goalCount;
	}
	
	public void setStartChapter(int selChapter) {
		// Persisted at once under k_chapter; getStartChapter falls back to chapter 0 when nothing
		// is stored.
		App.storage.putInt("k_chapter", selChapter);
	}	
	
	public int getStartChapter() {
		return App.storage.getInt("k_chapter", 0);
	}
}
