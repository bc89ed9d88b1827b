/*
 * Abstract base for states that show a map and advance fixed-step physics from inside the draw
 * loop. init loads map elements, sets real-time speed, creates the camera, map, particle buffers
 * and entity drawer, and leaves the loop running but paused, so no step happens until resume().
 * Each derivedDraw renders through the camera, converts the cursor to game coordinates, hands the
 * physics path objects to the entity drawer once after a loadMap, draws the subclass's objects,
 * and then runs as many physics steps as wall time requires. Each step advances game time by a
 * fixed 1/120 s, while stepPeriod sets the real time between steps, so speed scales game time
 * against real time.
 */
package ninja.game.state;

import app.App;

import graphics.buffers.DrawBatch;
import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.util.Camera2D;

import model.Debug;

import ninja.game.NinjaApp;
import ninja.game.entities.miscellaneous.Blood;
import ninja.game.entities.particles.EffectParticleDefaultBuffer;
import ninja.game.entities.particles.FluidParticleBuffer;
import ninja.game.graphics.shaders.Programs;
import ninja.game.map.Map;
import ninja.game.model.ConstEntityDrawer;
import ninja.game.model.StandardTextures;
import ninja.game.physics.Physics;

public abstract class World extends ProgramState {
	/**
	 * Each step adds 1000000000 / 120 = 8333333 ns (truncated to long) to curGameTime.
	 */
	public static final float STEPS_PER_SECOND_GAMETIME = 120f;
    public static final float PI = (float) Math.PI;
    protected Physics mPhysics;
    protected float speed;		// multiplikator 1 = 1f = real time	2 = doppelte geschwindigkeit
    protected float stepPeriod;
    protected long curGameTime;	// in nanosekunden, unabhängig von geschwindigkeit
    /**
     * Steps run since construction; only physics() advances it.
     */
    protected long curGameStep;
    protected long curGraphicsStep;
    protected long mStartStateTimeMillis;
    protected Camera2D mCamera;
    protected float mCursorOffset = 0f;
    /**
     * Set by loadMap so that the next draw binds the new map's path objects to the entity drawer.
     */
    protected boolean mMapUninitialized = false;
    private Texture circleTex;
    protected float sps;
    protected long lastStep;
    protected long stepCounter;
    /**
     * Physics steps only while running is true and paused is false.
     */
    private volatile boolean mIsRunning, mIsPaused;
    public Map mMap;
    public ConstEntityDrawer mEntitiesDrawer;
    public EffectParticleDefaultBuffer effectParticles, directedParticles;
    public FluidParticleBuffer fluidParticles;
    protected float cursX, cursY;
    protected float lstCursX, lstCursY;
    protected boolean mDragging;
    protected boolean cursorVisible;
    /**
     * Cursor in game coordinates, with Y shifted by mCursorOffset; refreshed on every pointer
     * event and every draw.
     */
    protected float unprojCursX, unprojCursY;
    private long lastPhysics;
    protected DrawBatch mMovingObjects;
	
	public World(StateManager stateManager) {
		super(stateManager);
		mPhysics = new Physics();
		curGameTime = System.nanoTime();
		stepCounter = 0;
		curGameStep = 0;
		mDragging = false;
		cursorVisible = true;
	}
	
	@Override
	public void init() {
		NinjaApp.mapLoader.loadMapElements(mGraphics);
		setSpeed();
		mCamera = new Camera2D(0, 0, 10);

		mMap = new Map(this);
		circleTex = App.gfxLoader.getImage("circle");
		effectParticles = new EffectParticleDefaultBuffer();
		effectParticles.init(mGraphics2D, 100);
		fluidParticles = new FluidParticleBuffer();
		fluidParticles.init(mGraphics2D, 100);
		directedParticles = new EffectParticleDefaultBuffer();
		directedParticles.init(mGraphics2D, 100);
		directedParticles.mRotationByVelo = true;
		directedParticles.mCelShading = 1.2f;
		mEntitiesDrawer = new ConstEntityDrawer().init(mGraphics2D, StandardTextures.ENTITIES, Programs.DEFAULT);		
		// Arms the loop in its paused state, so physics stays idle until resume() is called.
		startThread();
	}

	protected void loadMap(int ch, int lvl) {
		// Reset, load, pattern generation and map hand-over run under the physics lock as one
		// unit. The map name is 1-based: chapter 0, level 2 gives "1-3".
		synchronized (mPhysics) {
			mPhysics.reset();
			mMap.load(NinjaApp.mapLoader.loadMap((ch + 1) + "-" + (lvl + 1)));
			mMap.generatePatterns();
			mPhysics.setMap(mMap);
		}
		mMapUninitialized = true;
	}
	
	public void stopThread() {
		// Clearing the running flag alone stops physics; paused is cleared too.
		mIsRunning = false;
		mIsPaused = false;
	}

	public void startThread() {
		mIsRunning = true;
		mIsPaused = true;
		curGraphicsStep = 0;
        mStartStateTimeMillis = System.currentTimeMillis();
        // Both timers start from the same instant, so catch-up and SPS measurement begin together.
        lastPhysics = System.nanoTime();
        lastStep = lastPhysics;
	}

	protected abstract void step(long t, float dt);
	
	protected abstract void drawObjects();
	
	
	protected void drawCursor() {
		mGraphics2D.switchGameCoordinates(true);
		// The marker is shown only while a pointer is held down: a 0.25-sized circle at the
		// game-space cursor.
		if (mDragging) {
			mGraphics.bindTexture(circleTex);
			mGraphics2D.setColor(0.9f, 0.7f, 0.1f);
			mGraphics2D.drawRectCentered(unprojCursX, unprojCursY, 0.25f);
		}
	}
	
	protected void initializeMapGraphics() {
		mEntitiesDrawer.setEntities(mPhysics.mPathObjects);
	}
	
	@Override
	public final void derivedDraw() {
		mCamera.render(mGraphics2D);
		refreshUnprojCurs();
		// Entities are bound here, on the drawing side, rather than in loadMap.
		if (mMapUninitialized) {
			initializeMapGraphics();
			mMapUninitialized = false;
		}
		drawObjects();
		curGraphicsStep++;
		// Physics runs after the objects are drawn, so each frame shows the world as it was before
		// this frame's steps.
		physics();
		if (cursorVisible) {
			drawCursor();
		}
		if (Debug.showFPS) {
			mGraphics2D.setDefaultProgram();
			mGraphics2D.switchGameCoordinates(false);
			mGraphics2D.setFont(Default2DGraphics.FONT_SEGOE_UI);
			mGraphics2D.setColor(1, 1, 0);
			mGraphics2D.drawStringL(mGraphics2D.getScreenLeft() + 0.05f, mGraphics2D.getScreenTop() - 0.42f, 0.1f, "SPS: " + StateManager.decFormat.format(sps));
		}
	}


	private void physics() {
        if (!mIsRunning || mIsPaused) {
            return;
        }

        // Steps repeat until lastPhysics moves ahead of the current time. At speed 1, 20 ms behind
        // gives three steps: 20000000, 11666667 and 3333334 are positive, then -5000000 ends the
        // loop. Game time always advances by the fixed 1/120 s per step.
        while (System.nanoTime() - lastPhysics > 0) {
            step(curGameTime, 1f / STEPS_PER_SECOND_GAMETIME);
            curGameTime += (long) (1000000000 / STEPS_PER_SECOND_GAMETIME);
            curGameStep += 1;
            stepCounter++;
            lastPhysics += (long) stepPeriod;
        }

		long deltaTime = System.nanoTime() - lastStep;
        // SPS is recomputed only after at least 15 steps; for example, 15 steps over 125000000 ns
        // gives 1000000000 * 15 / 125000000 = 120.
        if (stepCounter >= 15 && deltaTime > 0) {
            sps = (1000000000 * stepCounter) / deltaTime;
            stepCounter = 0;
            lastStep += deltaTime;    // lass das mal nicht driften...
        }
	}
	
	public void resume() {
        mIsPaused = false;
        // Resetting the timers keeps time spent paused from being caught up as a burst of steps.
        lastPhysics = System.nanoTime();
        lastStep = lastPhysics;
	}
	
	public void pause() {
		mIsPaused = true;
	}
	
	private void refreshUnprojCurs() {
		// The cursor is kept in normalized coordinates and converted with the current view each
		// time.
		unprojCursX = mGraphics2D.normToGameX(cursX);
		unprojCursY = mGraphics2D.normToGameY(cursY) + mCursorOffset;
	}

	@Override
	public void pointerDown(float x, float y, int pId) {
		cursX = x;
		cursY = y;
		lstCursX = cursX;
		lstCursY = cursY;
		mDragging = true;
		refreshUnprojCurs();
	}

	@Override
	public void pointerDragged(float x, float y, int pId) {
		// The previous cursor is kept in lstCursX/lstCursY before the new one is stored.
		lstCursX = cursX;
		lstCursY = cursY;
		cursX = x;
		cursY = y;
		refreshUnprojCurs();
	}

	@Override
	public void pointerUp(float x, float y, int pId) {
		// Releasing the pointer ends dragging, which hides the cursor marker.
		mDragging = false;
		lstCursX = cursX;
		lstCursY = cursY;
		cursX = x;
		cursY = y;
		refreshUnprojCurs();
	}
	
	public void scroll(float x, float y) {
		mCamera.scroll(x, y);
	}

	@Override
	public void zoom(float factor) {
		mCamera.zoom(factor);
	}
	
	public long getCurGameTime() {
		return curGameTime;
	}
	
	public Physics getPhysics() {
		return mPhysics;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		// The real time between steps is 1000000000 / (120 * speed): speed 2 gives about 4166666
		// ns, speed 0.5 about 16666667 ns, so game time runs at twice or half real time.
		stepPeriod = (1000000000f / (STEPS_PER_SECOND_GAMETIME * speed));
	}

    public void setSpeed() {
		setSpeed(1f);
	}

    public Map getMap() {
		return mMap;
	}

    public void setGoreLevel(float amount) {
        // The amount goes to Blood's static setter and is not stored in this world.
        Blood.setAmount(amount);
    }

    public void setParticleLevel(float amount) {
        mPhysics.setMaxParticles(amount);
    }
	
	
}
