/*
 * Keeps the program's states in a map keyed by the integer ids below and sends each frame and each
 * input event to the current one. The constructor registers only the init state. initGraphics
 * builds the 2D graphics layer and then initializes that state; init() later creates the remaining
 * states, settings and stats and initializes them all. Every switch made through changeState
 * passes through the animation state. setState installs a target, starts it and cleans up the one
 * it replaces. draw() handles queued input, limits the frame rate, draws the current state and any
 * dialog, adds debug overlays and flushes.
 */
package ninja.game.state;

import app.App;

import graphics.SurfaceInterface;
import graphics.defaults.Default2DGraphics;
import graphics.events.EventListener;
import graphics.events.EventReceiver;
import graphics.events.InputEvent;
import graphics.events.InputEventQueue;
import graphics.events.PointerEvent;

import java.text.DecimalFormat;
import java.util.HashMap;

import model.Debug;

import ninja.game.fileio.GameStats;
import ninja.game.fileio.Settings;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.Config;
import ninja.game.model.StandardSounds;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.dialogs.Dialog;
import ninja.game.view.menus.items.buttons.Button;

import util.Ticker;

public class StateManager extends SurfaceInterface implements EventReceiver, EventListener {
    /**
     * Keys into mStates; changeState(int) and the casts below look states up by these ids.
     */
    public static final int INIT = 0,
            RESUME = 1,
            ANIMATION = 2,
            GAME = 3,
            MAINMENU = 4,
            MAPEDITOR = 5;

    /**
     * Until init() runs only INIT is registered, so looking up any other id returns null.
     */
    private HashMap<Integer, ProgramState> mStates;
    private Default2DGraphics mGraphics2D;
    private Settings mSettings;
    private GameStats mGameStats;
    /**
     * Passed to the graphics as time once per frame; it is reset on each state change and wraps
     * after 1000.
     */
    public int curGraphicsStep;
    public InputEventQueue mEventQueue;

    private ProgramState mCurrentState;
    private Dialog mDialog;

    /**
     * Nanosecond timestamps for frame pacing: mStartDraw is when drawing of the last frame began,
     * mEndDraw the time read at the top of the current draw, and mDrawTime the gap between them.
     */
    private long mStartDraw, mEndDraw, mDrawTime;
    public static long deltaTime;
    /**
     * Target frame length; a Debug.maxFps of 60 gives 1000000000 / 60 = 16666666 ns.
     */
    private long mDelay;
    /**
     * Whole-number format shared by the FPS, SPS and counter overlays.
     */
    public static DecimalFormat decFormat = new DecimalFormat("0");
    private float mFps;

    /**
     * Only the init state can be built here; the other states are created in init() once the
     * graphics exist.
     */
    public StateManager() {
        mInitialized = false;
        if (Debug.showStart) {
            Debug.showStackTrace("2", 1);
        }
        mStates = new HashMap<Integer, ProgramState>();
        mStates.put(INIT, new InitState(this));
        mEventQueue = new InputEventQueue(64);
    }

    @Override
    public InputEventQueue getEventQueue() {
        return mEventQueue;
    }

    /**
     * Restarts frame pacing from the current time, so the first draw after init or resume measures
     * its delta from now rather than from before a pause.
     */
    protected void resetCounters() {
        curGraphicsStep = 0;
        mStartDraw = System.nanoTime();
        mEndDraw = System.nanoTime();
        mDelay = 1000000000L / Debug.maxFps;
    }

    @Override
    protected void initGraphics() {
        if (Debug.showStart) {
            Debug.showStackTrace("3", 1);
        }
        // The wrapped graphics must exist and be active before texture coordinates, shader
        // programs, the event queue and the init state are set up below.
        mGraphics2D = new Default2DGraphics(mGraphics);
        mGraphics2D.init();
        mGraphics2D.activate();

        StandardTexCoords.init(mGraphics);

        Programs.init(mGraphics2D);

        mEventQueue.setGraphics(mGraphics);

        resetCounters();

        mStates.get(INIT).init(mGraphics2D);

    }

    @Override
    protected void initializationFinished() {
        // The init state becomes current only once initialization has completed.
        mCurrentState = mStates.get(INIT);
    }

    @Override
    protected void resumingFinished() {
        // After a resume the resume state is given the state that was current and takes its place;
        // resumeToState later moves on through the normal animated change.
        resetCounters();
        ((ResumeState) mStates.get(RESUME)).setCurrentState(mCurrentState);
        mCurrentState = mStates.get(RESUME);
    }

    protected void resumeToState(ProgramState prevState) {
        changeState(prevState);
    }

    protected void init() {
        if (Debug.showStart) {
            Debug.showStackTrace("6", 1);
        }
        // Textures are loaded before any of the states below are created or initialized.
        StandardTextures.load(mGraphics2D, App.gfxLoader);
        // This static list is emptied before the states, and therefore their buttons, are created
        // again.
        Button.seekbarbuttons.clear();

        // Other methods cast this entry to both Game and World, so the configured main state must
        // be both.
        mStates.put(GAME, Config.getMainState(this));
        mStates.put(MAINMENU, new MainMenu(this));
        mStates.put(RESUME, new ResumeState(this));
        mStates.put(ANIMATION, new AnimationState(this));
        mStates.put(MAPEDITOR, new MapEditor(this));

        mSettings = new Settings(this);
        mGameStats = new GameStats();

        StandardSounds.init();
        mSettings.init();
        mGameStats.init();
        // This runs over every entry, so the init state registered in the constructor is
        // initialized here as well.
        initStates();
    }

    protected void initStates() {
        for (ProgramState state : mStates.values()) {
            state.init(mGraphics2D);
        }
    }

    protected void reload() {
        // Textures are reloaded before the current state's own reload; with no current state only
        // the textures are reloaded.
        StandardTextures.load(mGraphics2D, App.gfxLoader);

        if (mCurrentState != null) {
            mCurrentState.reload();
        }
    }

    protected void startGame(int chapter, int level) {
        // The outgoing state is cleaned up before the game is prepared for the chapter and level,
        // and the switch is then animated.
        mCurrentState.cleanup();
        Game game = (Game) mStates.get(GAME);
        game.startGame(chapter, level);
        changeState(game);
    }

    protected void start() {

        // Debug.useMainMenu chooses whether the first real state is the main menu or the game.
        changeState(Debug.useMainMenu ? MAINMENU : GAME);
    }

    public void mainMenu(int ch, int lvl) {
        ((MainMenu) mStates.get(MAINMENU)).prepareLevel(ch, lvl);
        changeState(MAINMENU);
    }

    public Default2DGraphics getGraphics2D() {
        return mGraphics2D;
    }

    @Override
    public void draw() {
        try {
            // Queued input is handled first, so the state being drawn has already seen it.
            mEventQueue.handleEvents(this);
            deltaTime = System.nanoTime() - mEndDraw;
            // For example, a 20 ms delta (20000000 ns) gives 1000000000 / 20000000 = 50.
            mFps = 1000000000 / deltaTime;
            mEndDraw += deltaTime;
            // Time from the start of the last frame's drawing to now; if the last frame took 10 ms
            // against a 16666666 ns target, the sleep is 6666666 / 1000000 = 6 ms, truncated to
            // whole milliseconds.
            mDrawTime = mEndDraw - mStartDraw;

            if (mDrawTime < mDelay) {
                try {
                    Thread.sleep((mDelay - mDrawTime) / 1000000L);
                } catch (Exception e) {
                }
            }
            mStartDraw = System.nanoTime();

            mGraphics2D.setDefaultProgram();
            mGraphics2D.setColor(1, 1, 1);
            mCurrentState.draw();

            // Only the game is drawn more than once: Debug.stateDrawCalls of 3 gives three draws
            // per frame, while 1 or less gives one.
            if (mCurrentState instanceof Game) {
                for (int i = 0; i < Debug.stateDrawCalls - 1; i++) {
                    mCurrentState.draw();
                }
            }

            // The dialog is drawn after the state so it appears on top.
            if (mDialog != null) {
                mDialog.draw();
            }

            if (Debug.printState) {
                System.out.println(mCurrentState);
            }

            mGraphics2D.setAmbientColor(1, 1, 1);

            // Overlays are left out while the init state is showing.
            if (!(mCurrentState instanceof InitState)) {
                if (Debug.showFPS) {
                    drawFPS();
                }
                if (Debug.showDebugInfos) {
                    drawDebug();
                }
            }
            mGraphics2D.flush();
            // setTime receives values from 0 to 1000; after 1000 the counter goes to 1001 and is
            // reset to 0.
            mGraphics2D.setTime(curGraphicsStep);
            curGraphicsStep++;
            if (curGraphicsStep > 1000) {
                curGraphicsStep = 0;
            }

        } catch (Exception e) {
            // Any exception during a frame prints its trace and ends the process with status -1.
            e.printStackTrace();
            System.exit(-1);
        }
    }

    private void drawDebug() {
        mGraphics2D.switchGameCoordinates(false);
        mGraphics2D.setDefaultProgram();
        mGraphics2D.switchGameCoordinates( false);
        mGraphics2D.setFont(Default2DGraphics.FONT_SEGOE_UI);
        mGraphics2D.setColor(1, 1, 0);
        mGraphics2D.drawText(-0.7f, mGraphics2D.getScreenTop() - 0.15f, 0.1f, -1, -1, Ticker.reportArray());
    }

    private void drawFPS() {
        mGraphics2D.switchGameCoordinates(false);
        mGraphics2D.setDefaultProgram();
        mGraphics2D.switchGameCoordinates(false);
        mGraphics2D.setFont(Default2DGraphics.FONT_SEGOE_UI);
        mGraphics2D.setColor(1, 1, 0);
        mGraphics2D.drawStringL(mGraphics2D.getScreenLeft() + 0.05f, mGraphics2D.getScreenTop() - 0.12f, 0.1f, "FPS: " + decFormat.format(mFps));
        mGraphics2D.drawStringL(mGraphics2D.getScreenLeft() + 0.05f, mGraphics2D.getScreenTop() - 0.22f, 0.1f, "Rects: " + decFormat.format(mGraphics.rectCount));
        mGraphics2D.drawStringL(mGraphics2D.getScreenLeft() + 0.05f, mGraphics2D.getScreenTop() - 0.32f, 0.1f, "Flushes: " + decFormat.format(mGraphics.mFlushCount));
    }

    @Override
    public void rawEvent(InputEvent event) {

    }

    /**
     * Button 0 goes to the dialog when one is open, otherwise to the state. Button 2 always goes
     * to the state's right-button handler, even with a dialog open. Other buttons are ignored.
     */
    @Override
    public void pointerDown(float x, float y, PointerEvent event) {

        if (event.mButton == 0) {
            if (mDialog != null) {
                mDialog.pointerDown(x, y, event.mId);
            } else {
                mCurrentState.pointerDown(x, y, event.mId);
            }
        }
        if (event.mButton == 2) {
            mCurrentState.pointerRightDown(x, y);
        }
    }

    @Override
    public void pointerDragged(float x, float y, PointerEvent event) {
        if (event.mButton == 0) {
            if (mDialog != null) {
                mDialog.pointerDragged(x, y, event.mId);
            } else {
                mCurrentState.pointerDragged(x, y, event.mId);
            }
        }
        if (event.mButton == 2) {
            mCurrentState.pointerRightDragged(x, y);
        }
    }

    @Override
    public void pointerMoved(float x, float y, PointerEvent event) {
        // A move is forwarded as a drag with no button check, and it bypasses any open dialog.
        mCurrentState.pointerDragged(x, y, event.mId);    // TODO diesen unterschied beseitigen?
    }

    @Override
    public void pointerUp(float x, float y, PointerEvent event) {
        if (event.mButton == 0) {
            if (mDialog != null) {
                mDialog.pointerUp(x, y, event.mId);
            } else {
                mCurrentState.pointerUp(x, y, event.mId);
            }
        }
        if (event.mButton == 2) {
            mCurrentState.pointerRightUp(x, y);
        }
    }

    /**
     * An open dialog consumes the key, so neither the state nor the global shortcuts below see it.
     * Otherwise the state handles the key first, and then four fixed codes toggle the FPS overlay
     * (with god mode set to match), sound with a confirming sound, music, and the editor.
     */
    @Override
    public void keyDown(int code) {
        if (mDialog != null) {
            mDialog.keyDown(code);
            return;
        }
        if (mCurrentState != null) {
            mCurrentState.keyDown(code);
        }

        switch (code) {
            case 100:
                Debug.showFPS = !Debug.showFPS;
                Debug.godMode = Debug.showFPS;
                break;
            case 301:
                App.soundManager.toggleSound();
                App.soundManager.play(StandardSounds.SPIN_JUMP);
                break;
            case 109:
                App.soundManager.toggleMusic();
                break;
            case 35:
                toggleEditor();
                break;
        }
    }

    @Override
    public void keyUp(int code) {
        if (mDialog != null) {
            mDialog.keyUp(code);
            return;
        }
        if (mCurrentState != null) {
            mCurrentState.keyUp(code);    				// TODO sollte das schon ausgeführt werden, wenn eines der
        }												// Dialog-Objekt im Dialog existiert?
    }

    @Override
    public void zoom(float factor) {
        // Zoom always goes to the current state, whether or not a dialog is open.
        mCurrentState.zoom(factor);
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Every state is cleaned up and the world loop is marked stopped before the application exits.
     */
    public void exit() {
        for (ProgramState state : mStates.values()) {
            state.cleanup();
        }
        World world = (World) mStates.get(GAME);
        world.stopThread();
        App.exit.exit();
    }

    /**
     * From the game, it pauses the game, loads the same chapter and level into the editor and
     * switches to the editor. From the editor, it resumes and restarts the game and switches back.
     * In any other state it does nothing.
     */
    public void toggleEditor() {

        if (mCurrentState instanceof Game) {
            Game game = (Game) mCurrentState;
            game.pause();
            MapEditor editor = (MapEditor) mStates.get(MAPEDITOR);
            if (editor == null) {
                System.out.println("StateMgm: MapEditor was null!");
                return;
            }
            editor.loadMap(game.getChapter(), game.getLevel());
            changeState(editor);
        } else if (mCurrentState instanceof MapEditor) {
            Game game = (Game) mStates.get(GAME);
            game.resume();
            game.restart();
            changeState(game);
        }
    }

    private void changeState(int stateId) {
        changeState(mStates.get(stateId));
    }

    /**
     * The target is never made current directly. The animation state is prepared with the outgoing
     * and incoming states and becomes current itself.
     */
    private void changeState(ProgramState newState) {
        curGraphicsStep = 0;
        AnimationState state = ((AnimationState) mStates.get(ANIMATION));
        state.prepare(mCurrentState, newState);
        mCurrentState = state;
    }

    public Settings getSettings() {
        return mSettings;
    }

    public GameStats getGameStats() {
        return mGameStats;
    }

    public void setGoreLevel(float level) {
        // Game settings are forwarded to the GAME entry seen as a World.
        World world = (World) mStates.get(GAME);
        world.setGoreLevel(level);
    }

    public void setParticleLevel(float level) {
        World world = (World) mStates.get(GAME);
        world.setParticleLevel(level);
    }

    @Override
    public void onPause() {
        // Loaded graphics are cleared, a running game gets its own pause handling, and the init
        // and resume states are cleaned up. Both lookups are null-checked because RESUME is
        // registered only in init().
        super.onPause();
        App.gfxLoader.clear();
        if (mCurrentState instanceof Game) {
            ((Game) mCurrentState).onPause();
        }

        ProgramState state = mStates.get(INIT);
        if (state != null) {
            state.cleanup();
        }
        state = mStates.get(RESUME);
        if (state != null) {
            state.cleanup();
        }
    }

    public void resetGraphicsSteps() {
        curGraphicsStep = 0;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    protected void setState(ProgramState to, ProgramState from) {
        mCurrentState = to;
        // A state coming back from the resume state is not started again; a null previous state
        // means nothing is cleaned up.
        if (!(from instanceof ResumeState)) {
            mCurrentState.start();
        }
        if (from != null) {
            from.cleanup();
        }
    }

}
