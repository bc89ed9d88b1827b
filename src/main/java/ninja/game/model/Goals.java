/*
 * Keeps a level's chosen goals as a bitmask in one int, with one bit for each GOAL_ constant, and
 * supplies text for each goal. Callers add, remove or flip bits with setGoal, delGoal and
 * toggleGoal, and test them with isGoal. getGoal walks the set bits by position, so callers can
 * list the goals in bit order. The static string methods expect a single-bit mask, and only the
 * finish-in-time goal uses the time argument.
 */
package ninja.game.model;

import ninja.game.view.menus.dialogs.Dialog;

public class Goals {
    public static final int FAILED = 0;
    public static final int DOABLE = 1;
    public static final int DONE = 2;
    
    /**
     * Largest number of goals that may be chosen at once; isFull reports true only once more bits
     * than this are set.
     */
    public static final int AMOUNT = 3;
    
    public static final int GOAL_NO_BULLETTIME = 1 << 0;
    public static final int GOAL_NO_DEATH = 1 << 1;
    public static final int GOAL_KILL_NO_ENEMIES = 1 << 2;
    public static final int GOAL_KILL_ALL_ENEMIES = 1 << 3;
    public static final int GOAL_NOT_SEEN = 1 << 4;
    public static final int GOAL_FINISH_LEVEL = 1 << 5;
    public static final int GOAL_FINISH_IN_TIME = 1 << 6;
    public static final int GOAL_KILL_ALL_UNSEEN = 1 << 7;
    public static final int GOAL_COLLECT_COINS = 1 << 8;
    /**
     * Number of goal bits defined above, at indices 0 to 8, so idxToMask(i) for i below this gives
     * one of them.
     */
    public static final int AVAILABLE_GOALS = 9;
    public static Dialog GOAL_DIALOG;
    
    
    private int mGoals;
    
    
    public Goals(int goals) {
        set(goals);
    }
    
    public Goals() {
        mGoals = 0;
    }

    public void setGoals(int goals) {
        set(goals);
    }
    
    public int getGoals() {
        return mGoals;
    }
    
    /**
     * True if any bit of the argument is set, so a combined mask matches when only one of its
     * goals is chosen.
     */
    public boolean isGoal(int goal) {
        if ((mGoals & goal) != 0)
            return true;
        return false;
    }
    
    public void setGoal(int goal) {
        set(mGoals |= goal);
    }
    
    public void delGoal(int goal) {
        set(mGoals &= ~goal);
    }
    
    /**
     * Counts the set bits of the argument, not of the stored mask. Three goals give false and a
     * fourth gives true.
     */
    public boolean isFull(int newGoals) {
        if (Integer.bitCount(newGoals) > AMOUNT)
            return true;
        return false;
    }
    
    private void set(int newGoals) {
        mGoals = newGoals;
    }
    
    /**
     * Returns the mask of the idx-th set bit, counting from the lowest bit and starting at 0. For
     * stored bits 0b1010 and idx 1, bit 1 takes idx to 0 and bit 3 takes it to -1, so the result
     * is 8. If fewer bits are set, it returns 0 and prints an error.
     */
    public int getGoal(int idx) {
        for (int i = 0; i < 32; ++i) {
            if ((mGoals & (1 << i)) != 0 && --idx == -1)
                return (1 << i);
        }
        System.err.println("getGoal: goal not found");
        return 0;
    }
    
    /* toggle a goal. returns true if more than AMOUNT
     * goals are set afterwards */
    public boolean toggleGoal(int goal) {
        set(mGoals ^= goal);
        
        return isFull(mGoals);
    }
    
    public static int idxToMask(int bit) {
        return (1 << bit);
    }
    
    /**
     * Gives the index of the lowest set bit of the argument, the inverse of idxToMask for
     * single-bit masks. A zero argument returns -1.
     */
    public int getGoalIdx(int goal) {
        for (int i = 0; i < 32; ++i) {
            if ((goal & (1 << i)) != 0)
                return i;
        }
        System.err.println("getGoalIdx: goal not found");
        return -1;
    }
    
    /**
     * Matches only exact single-bit masks, so a combined mask falls to the default text.
     */
    public static String getGoalString(int id, int time) {
        switch (id) {
        case GOAL_KILL_ALL_ENEMIES:
            return "Kill all Enemies";
        
        case GOAL_KILL_NO_ENEMIES:
            return "Kill no Enemies";
        
        case GOAL_NO_BULLETTIME:
            return "No Bullet time";
        
        case GOAL_KILL_ALL_UNSEEN:
            return "Kill all unsighted";
        
        case GOAL_NO_DEATH:
            return "Don't die";
        
        case GOAL_NOT_SEEN:
            return "Finish unsighted";
            
        case GOAL_FINISH_IN_TIME:
            return "Finish in " + time + "s";
            
        case GOAL_FINISH_LEVEL:
            return "Finish the Level";
            
        case GOAL_COLLECT_COINS:
            return "Collect all Coins";

        default:
            return "invalid goal: " + id;
        }
    }
    
    /**
     * Returns two or three display lines depending on the goal. The finish-level entry pads with
     * an empty second line so it has two lines.
     */
    public static String[] getGoalDescription(int id, int time) {
        switch (id) {
        case GOAL_KILL_ALL_ENEMIES:
            return new String[] {"Kill all enemies", "before finishing", "the level"};
        
        case GOAL_KILL_NO_ENEMIES:
            return new String[] {"Finish the level", "without killing", "a single enemy"};
        
        case GOAL_NO_BULLETTIME:
            return new String[] {"Finish the level", "without using", "bullet-time"};
        
        case GOAL_KILL_ALL_UNSEEN:
            return new String[] {"Kill all enemies", "while not being", "seen by them"};
        
        case GOAL_NO_DEATH:
            return new String[] {"Finish the level", "without dying"};
        
        case GOAL_NOT_SEEN:
            return new String[] {"Finish the level", "without being", "seen by enemies"};
            
        case GOAL_FINISH_IN_TIME:
            return new String[] {"Finish the level", "within " + time + " seconds"};
            
        case GOAL_FINISH_LEVEL:
            return new String[] {"Finish the level", ""};
            
        case GOAL_COLLECT_COINS:
            return new String[] {"Collect all coins", "before finishing", "the level"};

        default:
            return new String[] {"", "invalid goal: " + id};
        }
    }
}
