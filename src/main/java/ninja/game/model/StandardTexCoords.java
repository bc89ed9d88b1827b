/*
 * Holds the game's named texture regions, grouped into five sets that each build their regions
 * from one GraphicsTranslator when constructed. init must run once a translator exists; until then
 * the five static fields are null and reading a region through them throws a NullPointerException.
 * Each set's regions are final instance fields filled by field initializers, so every region
 * exists as soon as its set is constructed. Effects also offers helpers that pick a random frame
 * from its particle sequences.
 */
package ninja.game.model;

import graphics.translator.GraphicsTranslator;
import graphics.translator.TextureCoordinates;

import util.Util;

public class StandardTexCoords {
    
    /**
     * Assigned only by init; calling init again replaces all five with new sets built on the
     * translator passed that time.
     */
    public static Effects EFFECTS;
    public static General GENERAL;
    public static Menu MENU;
    public static Entities ENTITIES;
    public static MapEditor MAP_EDITOR;
    
    /**
     * Whole-sheet regions: FULL uses the float overload spanning 0 to 1, while FULL_256 and
     * FULL_512 pass integer spans whose ends equal their last two arguments, e.g. 0..512 against
     * 512.
     */
    public static class General extends TextureCoordinateSet {
        
        public General(GraphicsTranslator graphics) {
            super(graphics);
        }
        
        /**
         * These initializers use mGraphics from the superclass; Java runs them only after
         * super(graphics) returns, so whatever that constructor sets up is in place first.
         */
        public final TextureCoordinates FULL = mGraphics.createTexCoords(0.0f, 0.0f, 1.0f, 1.0f);
        public final TextureCoordinates FULL_256 = mGraphics.createTexCoords(0, 0, 256, 256, 256, 256);
        public final TextureCoordinates FULL_512 = mGraphics.createTexCoords(0, 0, 512, 512, 512, 512);
        
        /**
         * Against a 1024 by 1024 size, the first coordinate runs 512..1024 and the second 0..512.
         */
        public final TextureCoordinates BG = mGraphics.createTexCoords(512, 0, 1024, 512, 1024, 1024);
    }
    
    /**
     * Every entry here passes 1024 by 1024 as its last two arguments, and most icons are 64-unit
     * cells on a 64 grid, e.g. BACK spans 64..128 by 320..384.
     */
    public static class Menu extends TextureCoordinateSet {
        
        public Menu(GraphicsTranslator graphics) {
            super(graphics);
        }
        
        /**
         * A 128 by 128 block, 0..128 by 384..512.
         */
        public final TextureCoordinates BUTTON = mGraphics.createTexCoords(0, 384, 128, 512, 1024, 1024);
        
        /**
         * BAMBUS and BAMBUS_FILL are 512-unit blocks side by side in the 512..1024 band of the
         * second coordinate.
         */
        public final TextureCoordinates BAMBUS = mGraphics.createTexCoords(512, 512, 1024, 1024, 1024, 1024);
        public final TextureCoordinates BAMBUS_FILL = mGraphics.createTexCoords(0, 512, 512, 1024, 1024, 1024);
        public final TextureCoordinates PAPER = mGraphics.createTexCoords(640, 640, 896, 896, 1024, 1024);
        
        /**
         * The 320..384 row holds eight 64-wide icons stepping by 64, from CHECKPOINT at 0 to DOWN
         * ending at 512.
         */
        public final TextureCoordinates CHECKPOINT = mGraphics.createTexCoords(0, 320, 64, 384, 1024, 1024);
        public final TextureCoordinates BACK = mGraphics.createTexCoords(64, 320, 128, 384, 1024, 1024);
        public final TextureCoordinates NEXT_CH = mGraphics.createTexCoords(128, 320, 192, 384, 1024, 1024);
        public final TextureCoordinates SUM = mGraphics.createTexCoords(192, 320, 256, 384, 1024, 1024);
        public final TextureCoordinates LEFT = mGraphics.createTexCoords(256, 320, 320, 384, 1024, 1024);
        public final TextureCoordinates RIGHT = mGraphics.createTexCoords(320, 320, 384, 384, 1024, 1024);
        public final TextureCoordinates UP = mGraphics.createTexCoords(384, 320, 448, 384, 1024, 1024);
        public final TextureCoordinates DOWN = mGraphics.createTexCoords(448, 320, 512, 384, 1024, 1024);
        
        /**
         * Goal icons fill the 0..64 row in 64-wide steps up to 512; GOAL_COINS wraps to the next
         * row at 0..64 by 64..128.
         */
        public final TextureCoordinates GOAL_BULLET = mGraphics.createTexCoords(0, 0, 64, 64, 1024, 1024);
        public final TextureCoordinates GOAL_NO_DEATH = mGraphics.createTexCoords(64, 0, 128, 64, 1024, 1024);
        public final TextureCoordinates GOAL_NO_KILL = mGraphics.createTexCoords(128, 0, 192, 64, 1024, 1024);
        public final TextureCoordinates GOAL_KILL_ALL = mGraphics.createTexCoords(192, 0, 256, 64, 1024, 1024);
        public final TextureCoordinates GOAL_UNSEEN = mGraphics.createTexCoords(256, 0, 320, 64, 1024, 1024);
        public final TextureCoordinates GOAL_FINISH = mGraphics.createTexCoords(320, 0, 384, 64, 1024, 1024);
        public final TextureCoordinates GOAL_TIME = mGraphics.createTexCoords(384, 0, 448, 64, 1024, 1024);
        public final TextureCoordinates GOAL_ALL_UNSEEN = mGraphics.createTexCoords(448, 0, 512, 64, 1024, 1024);
        public final TextureCoordinates GOAL_COINS = mGraphics.createTexCoords(0, 64, 64, 128, 1024, 1024);
        
        /**
         * Array order fixes each goal icon's index, 0 for GOAL_BULLET up to 8 for GOAL_COINS. It
         * must stay below the fields it lists, because an initializer placed above them would
         * store nulls.
         */
        public final TextureCoordinates[] GOAL_ICONS = {
            GOAL_BULLET, GOAL_NO_DEATH, GOAL_NO_KILL, GOAL_KILL_ALL, GOAL_UNSEEN, GOAL_FINISH, GOAL_TIME, GOAL_ALL_UNSEEN, GOAL_COINS
        };
        
        /**
         * PLAY, EXIT, SETTINGS, CREDITS, CONTINUE, RESTART, CH_LEFT and CH_RIGHT fill the 256..320
         * row in order, 64 wide each.
         */
        public final TextureCoordinates PLAY = mGraphics.createTexCoords(0, 256, 64, 320, 1024, 1024);
        public final TextureCoordinates EXIT = mGraphics.createTexCoords(64, 256, 128, 320, 1024, 1024);
        public final TextureCoordinates SETTINGS = mGraphics.createTexCoords(128, 256, 192, 320, 1024, 1024);
        public final TextureCoordinates CREDITS = mGraphics.createTexCoords(192, 256, 256, 320, 1024, 1024);
        
        public final TextureCoordinates CONTINUE = mGraphics.createTexCoords(256, 256, 320, 320, 1024, 1024);
        public final TextureCoordinates RESTART = mGraphics.createTexCoords(320, 256, 384, 320, 1024, 1024);
        
        public final TextureCoordinates CH_LEFT = mGraphics.createTexCoords(384, 256, 448, 320, 1024, 1024);
        public final TextureCoordinates CH_RIGHT = mGraphics.createTexCoords(448, 256, 512, 320, 1024, 1024);
        
        /**
         * Same arguments as GOAL_TIME, so both name one cell; edit them together to keep them
         * alike.
         */
        public final TextureCoordinates TIME = mGraphics.createTexCoords(384, 0, 448, 64, 1024, 1024);
        
        /**
         * CROSS, LOCK and the two stars share the 448..512 row, starting at 256.
         */
        public final TextureCoordinates CROSS = mGraphics.createTexCoords(256, 448, 320, 512, 1024, 1024);
        public final TextureCoordinates LOCK = mGraphics.createTexCoords(320, 448, 384, 512, 1024, 1024);
        public final TextureCoordinates STAR_DISABLED = mGraphics.createTexCoords(384, 448, 448, 512, 1024, 1024);
        public final TextureCoordinates STAR_ENABLED = mGraphics.createTexCoords(448, 448, 512, 512, 1024, 1024);
        
        /**
         * Three states indexed 0 to 2, CROSS then STAR_DISABLED then STAR_ENABLED; like GOAL_ICONS
         * it must stay below the fields it reads.
         */
        public final TextureCoordinates[] GOAL_STATES = {
          CROSS, STAR_DISABLED, STAR_ENABLED  
        };
    }
    
    /**
     * Tool icons passing 512 by 256 as their last two arguments, as 64-unit cells in an eight by
     * four grid.
     */
    public static class MapEditor extends TextureCoordinateSet {
        
        public MapEditor(GraphicsTranslator graphics) {
            super(graphics);
        }
        
        public final TextureCoordinates PUT_ERASE  = mGraphics.createTexCoords(0, 0, 64, 64, 512, 256);
        public final TextureCoordinates STARTPOINT = mGraphics.createTexCoords(64, 0, 128, 64, 512, 256);
        public final TextureCoordinates ENDPOINT   = mGraphics.createTexCoords(128, 0, 192, 64, 512, 256);
        /**
         * CP_ZONE, INFO_ITEM and CLEAR_MAP stack down the 384..448 column at 0, 64 and 128.
         */
        public final TextureCoordinates CP_ZONE    = mGraphics.createTexCoords(384, 0, 448, 64, 512, 256);
        public final TextureCoordinates INFO_ITEM  = mGraphics.createTexCoords(384, 64, 448, 128, 512, 256);
        public final TextureCoordinates CLEAR_MAP  = mGraphics.createTexCoords(384, 128, 448, 192, 512, 256);
        public final TextureCoordinates CHECKPOINT = mGraphics.createTexCoords(192, 0, 256, 64, 512, 256);
        public final TextureCoordinates SPEEDRUNTIME = mGraphics.createTexCoords(256, 0, 320, 64, 512, 256);
        public final TextureCoordinates FINISHTIME = mGraphics.createTexCoords(320, 0, 384, 64, 512, 256);
        public final TextureCoordinates MARK_FIELDS = mGraphics.createTexCoords(320, 64, 384, 128, 512, 256);
        
        public final TextureCoordinates STAND = mGraphics.createTexCoords(0, 64, 64, 128, 512, 256);
        public final TextureCoordinates WALK = mGraphics.createTexCoords(64, 64, 128, 128, 512, 256);
        public final TextureCoordinates RIGHT = mGraphics.createTexCoords(128, 64, 192, 128, 512, 256);
        public final TextureCoordinates LEFT = mGraphics.createTexCoords(192, 64, 256, 128, 512, 256);
        public final TextureCoordinates SAW_L = mGraphics.createTexCoords(256, 64, 320, 128, 512, 256);
        
        public final TextureCoordinates EN_KARATE = mGraphics.createTexCoords(0, 128, 64, 192, 512, 256);
        public final TextureCoordinates EN_SWORD = mGraphics.createTexCoords(64, 128, 128, 192, 512, 256);
        public final TextureCoordinates EN_BOW = mGraphics.createTexCoords(128, 128, 192, 192, 512, 256);
        public final TextureCoordinates EN_STRAWMAN = mGraphics.createTexCoords(320, 128, 384, 192, 512, 256);
        public final TextureCoordinates EN_BLOCKER = mGraphics.createTexCoords(192, 128, 256, 192, 512, 256);
        public final TextureCoordinates SAW_S = mGraphics.createTexCoords(256, 128, 320, 192, 512, 256);
        
        public final TextureCoordinates HINT_ADD = mGraphics.createTexCoords(0, 192, 64, 256, 512, 256);
        public final TextureCoordinates HINT_DEL = mGraphics.createTexCoords(64, 192, 128, 256, 512, 256);
        public final TextureCoordinates AUX_BG = mGraphics.createTexCoords(128, 192, 192, 256, 512, 256);
        public final TextureCoordinates AUX_FG = mGraphics.createTexCoords(192, 192, 256, 256, 512, 256);
        public final TextureCoordinates AUX_DEL = mGraphics.createTexCoords(256, 192, 320, 256, 512, 256);
        
        /**
         * PLATFORM_1, PLATFORM_3 and PLATFORM_5 are each a single 64 cell in the last row.
         */
        public final TextureCoordinates PLATFORM_1 = mGraphics.createTexCoords(320, 192, 384, 256, 512, 256);
        public final TextureCoordinates PLATFORM_3 = mGraphics.createTexCoords(384, 192, 448, 256, 512, 256);
        public final TextureCoordinates PLATFORM_5 = mGraphics.createTexCoords(448, 192, 512, 256, 512, 256);
        
        public final TextureCoordinates SHOW_ALL = mGraphics.createTexCoords(448, 0, 512, 64, 512, 256);
        public final TextureCoordinates ME_EMPTY = mGraphics.createTexCoords(448, 64, 512, 128, 512, 256);
        /**
         * SHOW_BG and SHOW_FG pass the same arguments as CP_ZONE and INFO_ITEM, so they name the
         * same cells.
         */
        public final TextureCoordinates SHOW_BG = mGraphics.createTexCoords(384, 0, 448, 64, 512, 256);
        public final TextureCoordinates SHOW_FG = mGraphics.createTexCoords(384, 64, 448, 128, 512, 256);
        
        /**
         * The only entry here that passes 512 by 512; its 448..512 range is read against that
         * size.
         */
        public final TextureCoordinates SPIKE = mGraphics.createTexCoords(0, 448, 64, 512, 512, 512);
    }
    
    /**
     * Sprites passing 512 by 512 as their size, apart from the first two, which use a three-float
     * overload of createTexCoords.
     */
    public static class Entities extends TextureCoordinateSet {
        
        public Entities(GraphicsTranslator graphics) {
            super(graphics);
        }
        
        public final TextureCoordinates QUESTION_MARK = mGraphics.createTexCoords(0.375f, 0.5f, 0.125f);
        public final TextureCoordinates SURPRISE_EFFECT = mGraphics.createTexCoords(0.25f, 0.5f, 0.125f);
        
        /**
         * BULLETTIME and COIN each take two neighbouring 64 cells, with the _CONT entry directly
         * after its base.
         */
        public final TextureCoordinates BULLETTIME = mGraphics.createTexCoords(0, 192, 64, 256, 512, 512);
        public final TextureCoordinates BULLETTIME_CONT = mGraphics.createTexCoords(64, 192, 128, 256, 512, 512);
        
        public final TextureCoordinates COIN = mGraphics.createTexCoords(256, 448, 320, 512, 512, 512);
        public final TextureCoordinates COIN_CONT = mGraphics.createTexCoords(320, 448, 384, 512, 512, 512);
        
        public final TextureCoordinates INFO_ITEM = mGraphics.createTexCoords(384, 448, 448, 512, 512, 512);
        
        /**
         * A 64 by 128 region, 256..320 by 256..384.
         */
        public final TextureCoordinates CHECKPOINT_POLE = mGraphics.createTexCoords(256, 256, 320, 384, 512, 512);
        
        /**
         * Each sword region is 128 by 32; SWORD_CONT covers 128..160 and SWORD the 160..192 band
         * right after it.
         */
        public final TextureCoordinates SWORD = mGraphics.createTexCoords(0, 160, 128, 192, 512, 512);
        public final TextureCoordinates SWORD_CONT = mGraphics.createTexCoords(0, 128, 128, 160, 512, 512);
        
        public final TextureCoordinates SPIKE = mGraphics.createTexCoords(0, 128, 64, 192, 512, 512);
        public final TextureCoordinates DISKSAW_SMALL = mGraphics.createTexCoords(0, 384, 64, 448, 512, 512);
        public final TextureCoordinates DISKSAW_BIG = mGraphics.createTexCoords(0, 256, 128, 384, 512, 512);
        
        /**
         * Three regions indexed 0 to 2, 64, 192 and 320 units wide, all 64 high: index 0 is
         * 64..128 by 384..448, index 2 is 128..448 on the same band.
         */
        public final TextureCoordinates[] PLATFORM = {
            mGraphics.createTexCoords(64, 384, 128, 448, 512, 512),
            mGraphics.createTexCoords(64, 448, 256, 512, 512, 512),
            mGraphics.createTexCoords(128, 384, 448, 448, 512, 512)
        };
        
        /**
         * A narrow 16 by 64 strip, 0..16 by 32..96.
         */
        public final TextureCoordinates BOW_ARROW = mGraphics.createTexCoords(0, 32, 16, 96, 512, 512);
    }
    
    /**
     * Particle frames use float values on a grid whose step PARTICLE_SQUARE is 1/16 = 0.0625, so 2
     * steps give 0.125 and 4 give 0.25.
     */
    public static class Effects extends TextureCoordinateSet {
        
        public Effects(GraphicsTranslator graphics) {
            super(graphics);
        }
        
        public final static float PARTICLE_SQUARE = 1.0f / 16;
        
        /**
         * These counts both build the sequences below and bound the random picks, so changing one
         * keeps array length and pick range in step.
         */
        public final static int SMOKE_COUNT = 4;
        public final static int SPARK_COUNT = 2;
        public final static int FIRE_COUNT = 4;
        
        /**
         * Built by the inherited createTexCoordSequence from four grid values and a count: FIRE
         * passes 0.25, 0.0, 0.125, 0.125 and 4; SMOKE uses 0.375, ALPHA_SMOKE 0.125 and SPARK 0.25
         * as second value.
         */
        public final TextureCoordinates[] FIRE_COORDINATES = 
                createTexCoordSequence(PARTICLE_SQUARE * 4, 0.0f, PARTICLE_SQUARE * 2, PARTICLE_SQUARE * 2, FIRE_COUNT);
        public final TextureCoordinates[] SMOKE_COORDINATES = 
                createTexCoordSequence(PARTICLE_SQUARE * 4, PARTICLE_SQUARE * 6, PARTICLE_SQUARE * 2, PARTICLE_SQUARE * 2, SMOKE_COUNT);
        public final TextureCoordinates[] ALPHA_SMOKE_COORDINATES = 
                createTexCoordSequence(PARTICLE_SQUARE * 4, PARTICLE_SQUARE * 2, PARTICLE_SQUARE * 2, PARTICLE_SQUARE * 2, SMOKE_COUNT);
        public final TextureCoordinates[] SPARK_COORDINATES = 
                createTexCoordSequence(PARTICLE_SQUARE * 4, PARTICLE_SQUARE * 4, PARTICLE_SQUARE * 2, PARTICLE_SQUARE * 2, SPARK_COUNT);
        /**
         * A one-entry sequence, which getHit returns.
         */
        public final TextureCoordinates[] HIT_COORDINATES = 
                createTexCoordSequence(PARTICLE_SQUARE * 8, PARTICLE_SQUARE * 4, PARTICLE_SQUARE * 2, PARTICLE_SQUARE * 2, 1);
        
        /**
         * The array has SMOKE_COUNT entries, indexes 0 to 3, so the bound handed to Util.random
         * must be the same count the array was built with.
         */
        public TextureCoordinates getRandomSmoke() {
            return SMOKE_COORDINATES[Util.random(0, SMOKE_COUNT)];
        }
        /**
         * SPARK_COORDINATES has two entries, indexes 0 and 1, built from the same SPARK_COUNT used
         * as the bound here.
         */
        public TextureCoordinates getRandomSpark() {
            return SPARK_COORDINATES[Util.random(0, SPARK_COUNT)];
        }
        public TextureCoordinates getHit() {
            return HIT_COORDINATES[0];
        }
        
    }
    
    /**
     * Builds all five sets from one translator; none reads another, so the order here does not
     * matter, but init must finish before any static field is read.
     */
    public static void init(GraphicsTranslator graphics) {
        GENERAL = new General(graphics);
        MENU = new Menu(graphics);
        MAP_EDITOR = new MapEditor(graphics);
        EFFECTS = new Effects(graphics);
        ENTITIES = new Entities(graphics);
    }
    
}
