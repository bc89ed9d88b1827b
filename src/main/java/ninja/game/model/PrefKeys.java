/*
 * Builds the storage key strings for a level's stats by joining a prefix with chapter and map, for
 * example chapter 1, map 3 gives "k_time_1_3".
 */
package ninja.game.model;

/**
 * Storage keys of the per level stats.
 */
public class PrefKeys {
    public static String getLevelUnlockedKey(int chapter, int map) {
        return "k_unlocked_" + chapter + "_" + map;
    }

    public static String getLevelGoalCountKey(int chapter, int map) {
        return "k_goals_" + chapter + "_" + map;
    }

    public static String getLevelTimeKey(int chapter, int map) {
        return "k_time_" + chapter + "_" + map;
    }

    public static String getLevelScoreKey(int chapter, int map) {
        return "k_score_" + chapter + "_" + map;
    }
}
