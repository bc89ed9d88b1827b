/*
 * Keeps the game's sound effects in public static fields that init fills by loading each one by
 * name through App.soundLoader. Until init has run, every field is null, so init must be called
 * once App.soundLoader is set and before any of these sounds is played; calling it again replaces
 * every field with a newly loaded sound.
 */
package ninja.game.model;

import app.App;

import sound.AbstractSound;

public class StandardSounds {
    public static AbstractSound SPIN_JUMP, SWORD_SWING, CRUMBLING, NECK_SNAP, GET_SWORD, KILL, BOW_FIRE;
    public static AbstractSound BULLET_TIME_START, BULLET_TIME, BULLET_TIME_END, LEVEL_START, LEVEL_FINISH;

    public static void init() {
        SPIN_JUMP = App.soundLoader.loadSound("spin_jump");
        SWORD_SWING = App.soundLoader.loadSound("sword_swing");
        CRUMBLING = App.soundLoader.loadSound("crumbling");
        NECK_SNAP = App.soundLoader.loadSound("neck_snap");
        GET_SWORD = App.soundLoader.loadSound("get_sword");
        KILL = App.soundLoader.loadSound("kill");
        BOW_FIRE = App.soundLoader.loadSound("bow_fire");
        BULLET_TIME_START = App.soundLoader.loadSound("bullet_time_start");
        BULLET_TIME = App.soundLoader.loadSound("bullet_time");
        BULLET_TIME_END = App.soundLoader.loadSound("bullet_time_end");
        LEVEL_START = App.soundLoader.loadSound("level_start");
        LEVEL_FINISH = App.soundLoader.loadSound("level_finish");
    }
}
