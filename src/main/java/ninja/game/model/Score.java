/*
 * Collects a level's score from kills, coins, finish time and completed goals, and keeps the
 * popups that show each award. enemyKilled and gatheredCoin add points and queue a popup. draw
 * renders the popups and drops the finished ones. Both lock the popup list, so awards and drawing
 * can run on different threads. levelFinished turns the finish time into time points using the
 * speed-run and finish times set earlier. getScore then multiplies the three point sums by one
 * plus the number of goals.
 */
package ninja.game.model;

import graphics.defaults.Default2DGraphics;

import java.util.Iterator;

import ninja.game.view.overlays.ScorePopup;

import util.NonConcurrentList;

public class Score {
    public static final int KILLS = 0;
    public static final int COINS = 1;
    public static final int TIME = 2;
    public static final int GOALS = 3;
    public static final int TOTAL = 4;
    public static final int AMOUNT = 5;
    
    private static final float MULTIKILL_TIME = 3;
    private static final int KILL_ENEMY = 500;
    private static final int ONE_COIN = 500;
    private static final int T_MAX = 15000;
    private static final int T_SPEEDRUN = 10000;
    private static final int T_FINISH_IN = 8000;
    private static final int T_MIN = 0;
    private static final int MAX_MULTIKILL = 4;
    private static final int MULTI_T_END = MAX_MULTIKILL;
    
    private int mScoreKills;
    private int mScoreTime;
    private int mAmountGoals;
    private int mScoreCoins;
    
    /**
     * Starts one full window back, so a first kill at time 0 or later never counts as a multikill.
     */
    private float mLastKillTime = -MULTIKILL_TIME;
    private int mMultiKillCount = 0;
    private int mSpeedRunTime;
    private int mFinishTime;
    private NonConcurrentList<ScorePopup> mScorePopups;
    
    public Score() {
        mScoreCoins = 0;
        mScorePopups = new NonConcurrentList<ScorePopup>();
    }
    
    /**
     * Goals act as a multiplier. For example, 1000 kill, 500 coin and 8000 time points with 2
     * goals give 9500 * 3 = 28500.
     */
    public int getScore() {
        return (mScoreKills + mScoreCoins + mScoreTime) * (1 + mAmountGoals);
    }
    
    /**
     * A kill within 3 seconds of the previous one raises the streak, capped at 4. A later kill
     * resets it to 0. The award is 500 * (1 + streak), so a fast chain gives 500, 1000 and up to
     * 2500 points.
     */
    public void enemyKilled(float xPos, float yPos, float time) {
        if (time - mLastKillTime < MULTIKILL_TIME)
            mMultiKillCount = Math.min(MAX_MULTIKILL, mMultiKillCount+1);
        else
            mMultiKillCount = 0;
        
        mLastKillTime = time;
        int score = KILL_ENEMY*(1 + mMultiKillCount);
        mScoreKills += score;
        synchronized (mScorePopups) {
            mScorePopups.add(new ScorePopup(xPos, yPos+2, score));
        }
    }

    /**
     * Time points fall linearly in three pieces. They go from 15000 at time 0 to 10000 at the
     * speed-run time, then to 8000 at the finish time. After that they fall by 8000/(3F+1) per
     * second, clamped at 0. For speed-run time 30 and time 15, the slope is -5000/30, giving
     * 12500. For F=60 and time 90, the result is 8000 - 30*8000/181, about 6674.
     */
    public void levelFinished(float time, int amountGoals) {
        //calculate time - depending on finished in time/speedrun
        float m = 1;
        float t = 1;
        float n = 1;
        if (time < mSpeedRunTime) {
            m = (float)(T_SPEEDRUN - T_MAX)/(mSpeedRunTime - T_MIN);
            t = time - T_MIN;
            n = T_MAX;
        }
        else {
            if (time < mFinishTime) {
                m = (float)(T_FINISH_IN - T_SPEEDRUN)/(mFinishTime-mSpeedRunTime);
                t = time - mSpeedRunTime;
                n = T_SPEEDRUN;
            }
            else {
                m = (float)(T_MIN - T_FINISH_IN)/(MULTI_T_END*mFinishTime - mFinishTime + 1);
                t = time - mFinishTime;
                n = T_FINISH_IN;
            }
        }
        
        mScoreTime = Math.max(0, (int)(m*t + n));
    
        mAmountGoals = amountGoals;
    }
    
    /**
     * Each popup is drawn before its life is checked, so a popup is still drawn on the frame it
     * expires.
     */
    public void draw(Default2DGraphics g) {
        synchronized (mScorePopups) {
            Iterator<ScorePopup> scoreIter = mScorePopups.iterator();
            while (scoreIter.hasNext()) {
                ScorePopup next = scoreIter.next();
                next.draw(g);
                if (!next.isAlive())
                    scoreIter.remove();
            }
        }
    }
    
    public int getScore(int idx) {
        switch (idx) {
        case KILLS:
            return mScoreKills;
        case COINS:
            return mScoreCoins;
        case TIME:
            return mScoreTime;
        case GOALS:
            return mAmountGoals;
        case TOTAL:
            return getScore();
            
        default:
            return 0;
        }
    }

    /**
     * Moves the last kill back so the next kill starts a new streak. The streak count itself is
     * replaced on that kill.
     */
    public void resetMulti() {
        mLastKillTime = -MULTIKILL_TIME;
    }

    public void gatheredCoin(float xPos, float yPos) {
        mScoreCoins += ONE_COIN;
        synchronized (mScorePopups) {
            mScorePopups.add(new ScorePopup(xPos, yPos, ONE_COIN));
        }
    }
    
    /**
     * Clears points and streak state but keeps queued popups and the speed-run and finish times.
     */
    public void reset() {
        mLastKillTime = -MULTIKILL_TIME;
        mMultiKillCount = 0;
        mScoreCoins = 0;
        mScoreKills = 0;
        mScoreTime = 0;
        mAmountGoals = 0;
    }
    
    /**
     * A zero finish time is stored as 1, so the slope after the finish in levelFinished becomes
     * -8000/4.
     */
    public void setFinishTime(int time) {
        mFinishTime = time;
        if (mFinishTime == 0) {
            mFinishTime = 1;
        }
    }

    public void setSpeedRunTime(int time) {
        mSpeedRunTime = time;
    }
}
