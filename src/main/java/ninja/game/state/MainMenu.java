/*
 * The main menu places its menus on an integer grid of cells, each one screen in size, and moves a
 * camera across that grid. init builds every menu into mMenus, and each frame draw eases the
 * camera position mCamPos toward a target mCur, then draws the three by three cells around it.
 * Pointer input goes first to the overlay and the current menu, and turns into a camera drag once
 * the pointer moves far enough. When a drag ends, it becomes a grid move or an edge button id.
 * Button, overlay and key input all end in buttonPressed, which calls moveTo to change mCurrent
 * and set a new mCur.
 */
package ninja.game.state;

import graphics.translator.TextureCoordinates;

import java.util.HashMap;

import javax.vecmath.Vector2f;

import model.Debug;

import ninja.game.fileio.LevelStats;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.dialogs.Dialog;
import ninja.game.view.menus.dialogs.DialogListener;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.Button;
import ninja.game.view.menus.mainmenu.AboutMenu;
import ninja.game.view.menus.mainmenu.ChapterMenu;
import ninja.game.view.menus.mainmenu.ExitMenu;
import ninja.game.view.menus.mainmenu.LevelMenu;
import ninja.game.view.menus.mainmenu.OverlayMenu;
import ninja.game.view.menus.mainmenu.SettingsMenu;
import ninja.game.view.menus.mainmenu.StartMenu;

public class MainMenu extends ProgramState implements DialogListener {
	
	// menu ids for onClick
	public static final int B_NONE			= -1;
	/**
	 * Ids are grouped in hundreds, one group per menu, and buttonPressed switches on the raw
	 * values, so a new id must not reuse a value from another group.
	 */
	public static final int B_START_BACK 	= 100;
	public static final int B_START_PLAY 	= B_START_BACK + 1;
	public static final int B_START_SETTINGS= B_START_BACK + 2;
	public static final int B_START_HELP	= B_START_BACK + 3;
	
	public static final int B_CHAPTER_BACK = 200;
	public static final int B_CHAPTER_LEFT = B_CHAPTER_BACK + 1;
	public static final int B_CHAPTER_RIGHT = B_CHAPTER_BACK + 2;
	public static final int B_CHAPTER_SELECT = B_CHAPTER_BACK + 3;
	
	public static final int B_SETTINGS_BACK = 300;
	public static final int B_SETTINGS_SOUND = B_SETTINGS_BACK + 1;
	public static final int B_SETTINGS_GORE = B_SETTINGS_BACK + 2;
	public static final int B_SETTINGS_PARTICLES = B_SETTINGS_BACK + 3;

	public static final int B_LEVEL_BACK = 400;
	/**
	 * buttonPressed maps ids 401 to 409 onto viewLevel(0) to viewLevel(8).
	 */
	public static final int B_LEVEL_1 = 401;
	public static final int B_LEVEL_2 = 402;
	public static final int B_LEVEL_3 = 403;
	public static final int B_LEVEL_4 = 404;
	public static final int B_LEVEL_5 = 405;
	public static final int B_LEVEL_6 = 406;
	public static final int B_LEVEL_7 = 407;
	public static final int B_LEVEL_8 = 408;
	public static final int B_LEVEL_9 = 409;
	public static final int B_LEVEL_PLAY = 410;
	public static final int B_LEVEL_RIGHT = 411;
	public static final int B_LEVEL_LEFT = 412;

	public static final int B_ABOUT_BACK = 500;

	public static final int B_OVERLAY_TOP = 600;
	public static final int B_OVERLAY_LEFT = 601;
	public static final int B_OVERLAY_RIGHT = 602;
	public static final int B_OVERLAY_BOTTOM = 603;

	public static final int B_EXIT_BACK = 700;
	public static final int B_EXIT_EXIT = 701;

	public static final int B_STATS_GOAL1 = 800;
	public static final int B_STATS_GOAL2 = B_STATS_GOAL1 + 1;
	public static final int B_STATS_GOAL3 = B_STATS_GOAL1 + 2;

	/**
	 * These are the keys into mMenus. Chapter and level menus get their chapter index appended,
	 * giving "chapter0" to "chapter2" and "level0" to "level2".
	 */
	private static final String MENU_START	= "start";
	private static final String MENU_CREDITS= "credits";
	private static final String MENU_SETTINGS= "settings";
	private static final String MENU_LEVEL	= "level";
	private static final String MENU_CHAPTER= "chapter";
	private static final String MENU_EXIT	= "exit";

	/**
	 * These are grid cells. Start is at the origin, exit at column -1, credits at row 1 and
	 * settings at row -1. Chapters sit on row 0 from column 3, and each chapter's level menu is
	 * directly beneath it on row -1.
	 */
	private static final int MENU_X_START = 0;
	private static final int MENU_Y_START = 0;

	private static final int MENU_X_EXIT = -1;
	private static final int MENU_Y_EXIT = 0;

	private static final int MENU_X_CREDITS = 0;
	private static final int MENU_Y_CREDITS = 1;

	private static final int MENU_X_SETTINGS = 0;
	private static final int MENU_Y_SETTINGS = -1;
	
	private static final int MENU_X_CH = 3;
	private static final int MENU_Y_CH = 0;
	
	private static final int MENU_X_LVL = 3;
	private static final int MENU_Y_LVL = -1;
	
	private static final String MENU_FIRST = MENU_START;
	
	/**
	 * moveTo subtracts this from the screen size when spacing menu targets, and the zoom formula
	 * uses the same spacing, so neighbouring cells sit closer than one full screen.
	 */
	private static final float BORDER = 0.3f;
	
	/**
	 * updateCamera interpolates mZoom between these two values based on the camera's column.
	 */
	private static final float ZOOM_DEFAULT = 1.0f;
	private static final float ZOOM_CHLVL	= 1.1f;
	
	/**
	 * findClosestMenu compares mVel against this to tell a swipe from a slow drag. dragUpdate
	 * divides by nanoseconds, so mVel is in screen units per nanosecond.
	 */
	private static final float MINSPEED = 1e-9f;
	/**
	 * pointerUp loads this value, and updateCamera counts it down in seconds, blending the swipe
	 * velocity into the target-seeking velocity over that time.
	 */
	private static final float STAY_AT_DRAG_SPEED = 0.6f;	// after swipe, for how long don't auto-decelerate?
	/**
	 * Once the camera is within this distance of mCur, mMoving goes false and taps reach buttons
	 * again.
	 */
	private static final float MIN_DISTANCE = 0.1f;
	/**
	 * The pointer must move this far in screen units from mStart before dragPossible starts a
	 * camera drag.
	 */
	private static final float MIN_DRAG_DISTANCE = .2f;
	
	/**
	 * mStart is the pointer position at press or drag start, and mOld is the camera position when
	 * the drag began. mCur is the camera target, and mTmp is scratch space reused within a single
	 * method.
	 */
	private Vector2f mStart = new Vector2f();
	private Vector2f mCamPos = new Vector2f();
	private Vector2f mOld = new Vector2f();
	private Vector2f mCur = new Vector2f();
	/**
	 * mVel is stored per nanosecond, and updateCamera rescales it by 1e9 to get a step for each
	 * frame.
	 */
	private Vector2f mVel = new Vector2f();
	private Vector2f mDrag = new Vector2f();
	private Vector2f mDir = new Vector2f();
	private Vector2f mTmp = new Vector2f();
	private Vector2f mButtonDrag = new Vector2f();
	private Vector2f mVelDir = new Vector2f();
	
	/**
	 * mDragLast is the System.nanoTime value of the last velocity sample, and mDragTime is the
	 * interval that sample covered.
	 */
	private long mDragLast;
	private long mDragTime;
	
	private float mZoom;
	/**
	 * mScW and mScH hold the full screen width and height in game units, twice the right and top
	 * edges.
	 */
	private float mScW;
	private float mScH;
	
	private HashMap<String,Menu> mMenus = new HashMap<>();
	/**
	 * Only moveTo(int,int) changes mCurrent. It calls cleanup on the old menu and prepare on the
	 * new one, and mCurrent supplies the edge ids for swipes, keys and overlay arrows.
	 */
	private Menu mCurrent;
	private OverlayMenu mOverlay;
	/**
	 * mDragging means the camera follows the pointer and draw skips the easing. mPointerDown is
	 * cleared on release and when a seekbar is pressed, and that blocks dragPossible.
	 */
	private boolean mDragging;
	private boolean mMoving;
	private boolean mPointerDown;
	private float mStayAtDragSpeed;

	public MainMenu(StateManager programStateManager) {
		super(programStateManager);
	}
	
	@Override
	public void init() {
		mScW = mGraphics2D.getScreenRight() * 2f;
		mScH = mGraphics2D.getScreenTop() * 2f;
		
		mMenus.put(MENU_EXIT,		new ExitMenu(MENU_X_EXIT, MENU_Y_EXIT, mGraphics2D, BORDER));
		mMenus.put(MENU_START,	new StartMenu(MENU_X_START, MENU_Y_START, mGraphics2D, BORDER));
		mMenus.put(MENU_CREDITS, new AboutMenu(MENU_X_CREDITS, MENU_Y_CREDITS, mGraphics2D, BORDER));
		mMenus.put(MENU_SETTINGS, new SettingsMenu(MENU_X_SETTINGS, MENU_Y_SETTINGS, mGraphics2D, mStateManager.getSettings(), BORDER));
		
		// Three chapters are built, giving chapter menus at columns 3 to 5 on row 0 with their
		// level menus beneath.
		for (int i = 0; i < 3; i++) {
			mMenus.put(MENU_CHAPTER+i, new ChapterMenu(MENU_X_CH + i, MENU_Y_CH, mGraphics2D, mStateManager.getGameStats(), i, BORDER));
			mMenus.put(MENU_LEVEL+i,	new LevelMenu(MENU_X_LVL + i, MENU_Y_LVL, mGraphics2D, mStateManager.getGameStats(), i, BORDER));
		}
		
		// Every menu is initialised and prepared up front, because draw may render any
		// neighbouring cell.
		for (Menu m : mMenus.values()) {
			m.init();
			m.prepare();
		}
		
		mCurrent = mMenus.get(MENU_FIRST);
		// Start is at (0,0), so mCur is the origin here, which matches the default zero mCamPos.
		mCur.x = mCurrent.getPosX() * mScW;
		mCur.y = mCurrent.getPosY() * mScH;
		mOverlay = new OverlayMenu(mGraphics2D);
		mOverlay.init();
		mOverlay.update(mCurrent);
		mOverlay.update();
		mZoom = ZOOM_DEFAULT;
		
	}
	
	public void draw(boolean inAnimation) {
		// inAnimation skips the clear, so the menu can be drawn over an existing frame.
		// derivedDraw passes false.
		if (!inAnimation) {
			mGraphics.clear(0f, 0f, 0f);
		}
		
		// While dragging, dragUpdate sets mCamPos directly, so no easing runs.
		if (!mDragging) {
			if (!Debug.useMenuAnimations) {
				mCamPos.x = mCur.x;
				mCamPos.y = mCur.y;
			} else {
				updateCamera();
			}
		}
		
		mGraphics2D.setDefaultProgram();
		mGraphics2D.setCamera(mCamPos.x, mCamPos.y, mZoom);
		mGraphics2D.switchGameCoordinates(true);
		drawBackground();
		
		// Adding half a cell before flooring rounds to the nearest cell. For example, camera x =
		// 0.6 * mScW gives floor(1.1) = 1.
		int xPos = (int) Math.floor((mCamPos.x + (mScW / 2f)) / mScW);
		int yPos = (int) Math.floor((mCamPos.y + (mScH / 2f)) / mScH);
		// Images for all nine cells are drawn before any text, so a neighbour's images never cover
		// text.
		for (int x = -1; x < 2; x++) {
			for (int y = -1; y < 2; y++) {
				 int menuX = xPos + x;
				 int menuY = yPos - y; // menu and screen Y

				 drawMenuImages(menuX, menuY);
			}
		}
		
		xPos = (int) Math.floor((mCamPos.x + (mScW / 2f)) / mScW);
		yPos = (int) Math.floor((mCamPos.y + (mScH / 2f)) / mScH);
		for (int x = -1; x < 2; x++) {
			for (int y = -1; y < 2; y++) {
				 int menuX = xPos + x;
				 int menuY = yPos - y; // menu and screen Y
				 drawMenuText(menuX, menuY);
			}
		}
		
		// The overlay is drawn in screen coordinates, so it stays fixed while the camera scrolls.
		mGraphics2D.switchGameCoordinates(false);
		mOverlay.drawImages();
		mOverlay.drawText();
	}

	@Override
	public void derivedDraw() {
		draw(false);
	}

	/**
	 * move camera or decelerate
	 */
	private void updateCamera() {
		// TODO: check deltatime for outliers
		float dt = StateManager.deltaTime / 1000000000f;
		
		if (mStayAtDragSpeed > 0f) {
			mStayAtDragSpeed -= dt;
		} else {
			mStayAtDragSpeed = 0f;
		}
		
		// The direction to the target is normalised. The early return at distance zero avoids
		// dividing by zero.
		mDir.set(mCur);
		mDir.sub(mCamPos);
		float dist = mDir.length();
		if (dist == 0) 
			return;
		mDir.scale( 1 / dist);
		
		final float MAX_DST = 1f;// (0..1] = slow down in [x,1], more abrupte/early if near zero
		final float MAX_SPEED = 18f;
		
		float a;
		// Beyond one unit from the target the speed is 18 units per second. Closer in it shrinks
		// linearly, for example 0.25 units away gives 4.5, so the camera eases into place.
		if (dist < MAX_DST) {
			a = (dist / MAX_DST) * MAX_SPEED;
		} else {
			a = MAX_SPEED;
		}
		
		mTmp.set(mDir);
		mTmp.scale(a / 1000000000f);
		// The blend weight is 1 - stay/0.6. Right after release the weight is 0 and the swipe
		// velocity is kept. With 0.3 s left it is 0.5, and once the timer reaches zero the
		// target-seeking velocity fully replaces it.
		mVel.interpolate(mTmp, 1 - mStayAtDragSpeed / STAY_AT_DRAG_SPEED);
		
		mTmp.set(mVel);
		// The per-nanosecond velocity times dt in seconds times 1e9 gives the displacement for
		// this frame.
		mTmp.scale(dt * 1000000000f);
		mCamPos.add(mTmp);

		// zoom in while moving from the start column towards the chapter/level columns
		float value = (MENU_X_START - mCamPos.x / (mScW - BORDER)) / (MENU_X_START - MENU_X_CH) * (ZOOM_CHLVL - ZOOM_DEFAULT) + ZOOM_DEFAULT;
		// The formula reduces to 1 + 0.1 * column / 3. The camera at column 1.5 gives 1.05, and
		// the clamps hold columns left of start at 1.0 and columns past 3 at 1.1.
		value = Math.max(ZOOM_DEFAULT, value);
		value = Math.min(ZOOM_CHLVL, value);
		mZoom = value;
		
		mTmp.set(mCur);
		mTmp.sub(mCamPos);
		// The overlay is refreshed each frame once the camera has settled near its target.
		mMoving = mTmp.length() > MIN_DISTANCE;

		if (!mMoving) {
			mOverlay.update();
		}
	}

	/**
	 * draw only images 
	 * @param x
	 * @param y
	 */
	private void drawMenuImages(int x, int y) {
		// This is a linear search. A cell without a menu draws nothing, and only the first match
		// is drawn.
		for (Menu m : mMenus.values()) {
			if (m.getPosX() == x && m.getPosY() == y) {
				m.drawImages();
				break;
			}
		}
	}

	/**
	 * draw only text
	 * @param x
	 * @param y
	 */
	private void drawMenuText(int x, int y) {
		for (Menu m : mMenus.values()) {
			if (m.getPosX() == x && m.getPosY() == y) {
				m.drawText();
				break;
			}
		}
	}

	private void drawBackground() {
		mGraphics2D.setColor(1, 1, 1);
		mGraphics.bindTexture(StandardTextures.ALL_MENU);
		// Tiles are half a screen wide and snapped to multiples of their size, so a fixed 4 by 3
		// block around the camera covers the view as it scrolls.
		float ts = mScW / 2f;
		float xPos = (float) Math.floor((mCamPos.x + ts/2f) / ts) * ts;
		float yPos = (float) Math.floor((mCamPos.y + ts) / ts) * ts;
		for (int x = -2; x < 2; x++) {
			for (int y = -2; y < 1; y++) {
				mGraphics2D.drawRect(xPos + x* ts, yPos + y* ts, xPos + (x + 1)* ts, yPos + (y + 1)* ts, StandardTexCoords.GENERAL.BG);
			}
		}
	}

	/** find next menu to move to */
	private void findClosestMenu(float x, float y) {
		// A fast release counts as a swipe and uses the last sampled velocity. Otherwise the total
		// displacement since mStart decides the move.
		if (mVel.length() > MINSPEED) { // swipe
			// normal -> swipe direction (swipe more left or up?)
		    mVelDir.normalize(mVel);
		    // A direction counts when its unit component exceeds 0.5, so a 45° swipe (0.707 each)
		    // sets two flags. mVel is the previous minus the current pointer position, so it
		    // points the way the camera moves.
		    final float t = .5f;
		    boolean d = mVelDir.y < -t;
			boolean r = mVelDir.x > t;
			boolean l = mVelDir.x < -t;
			boolean u = mVelDir.y > t;
			
			moveTo(l, r, u, d, mVelDir.x, mVelDir.y);
		} else {	// drag

			// The displacement is divided by half the screen size, so the 0.5 threshold means the
			// pointer moved a quarter of the screen.
			float dX = (mStart.x - mGraphics2D.normToScreenX(x)) / mGraphics2D.getScreenRight();
			float dY = (mStart.y - mGraphics2D.normToScreenY(y)) / mGraphics2D.getScreenTop();
			
			final float t = .5f;
			boolean d = dY < -t;
			boolean r = dX > t;
			boolean l = dX < -t;
			boolean u = dY > t;
			
			moveTo(l, r, u, d, dX, dY);
		} 
	}
	
	private void moveTo(boolean l, boolean r, boolean u, boolean d, float dX, float dY) {
		// This is the target cell of mCur, found with the same rounding as in draw.
		int xPos = (int) Math.floor((mCur.x + (mScW / 2f)) / mScW);
		int yPos = (int) Math.floor((mCur.y + (mScH / 2f)) / mScH);
		// A diagonal first tries the diagonal cell. If no enabled menu is there, it falls back to
		// the edge id on the larger axis, for example dX 0.8 and dY 0.6 picks the right id.
		if (r && u) {
			if (!moveTo(xPos + 1, yPos + 1)) {
				if (Math.abs(dX) > Math.abs(dY)) {
					buttonPressed(mCurrent.getRightId());
				} else {
					buttonPressed(mCurrent.getTopId());					
				}
			}
		} else if (r && d) {
			if (!moveTo(xPos + 1, yPos - 1)) {
				if (Math.abs(dX) > Math.abs(dY)) {
					buttonPressed(mCurrent.getRightId());
				} else {
					buttonPressed(mCurrent.getBottomId());					
				}
			}
		} else if (l && u) {
			if (!moveTo(xPos - 1, yPos + 1)) {
				if (Math.abs(dX) > Math.abs(dY)) {
					buttonPressed(mCurrent.getLeftId());
				} else {
					buttonPressed(mCurrent.getTopId());					
				}
			}
		} else if (l && d) {
			if (!moveTo(xPos - 1, yPos - 1)) {
				if (Math.abs(dX) > Math.abs(dY)) {
					buttonPressed(mCurrent.getLeftId());
				} else {
					buttonPressed(mCurrent.getBottomId());					
				}
			}
		} else if (l) {
			buttonPressed(mCurrent.getLeftId());
		} else if (r) {
			buttonPressed(mCurrent.getRightId());
		} else if (u) {
			buttonPressed(mCurrent.getTopId());
		} else if (d) {
			buttonPressed(mCurrent.getBottomId());
		}
	}
	

	/**
	 * This looks for an enabled menu at the cell. If none is found it returns false and changes
	 * nothing, otherwise it sets only the target and the camera glides there over the next frames.
	 */
	private boolean moveTo(int x, int y) {
		for (Menu m : mMenus.values()) {
			if (m.getPosX() == x && m.getPosY() == y && m.isEnabled()) {
				mCur.x = x * (mScW - BORDER);
				mCur.y = y * (mScH - BORDER);
				mCurrent.cleanup();
				mCurrent = m;
				mCurrent.prepare();
				mOverlay.update(mCurrent);
				return true;
			}
		}

		return false;
	}

	@Override
	public void pointerDown(float x, float y, int pId) {
		mPointerDown = true;
		// mStart is recorded for every pointer id, before the filter on the first pointer.
		mVel.set(0, 0);
		mStart.set(mGraphics2D.normToScreenX(x), mGraphics2D.normToScreenY(y));
		if (pId != 0) {
			return;
		}
		
		// While the camera is still moving, taps bypass the buttons and start a drag straight
		// away.
		if (!mMoving) {
			if (mOverlay.pointerDown(x, y, 0) != B_NONE) 
				return;

			// no dragging while a seekbar button is held
			int id = mCurrent.pointerDown(x, y, 0);
			// A seekbar press clears mPointerDown, so dragPossible never triggers and later drag
			// events go to the seekbar.
			if (Button.seekbarbuttons.contains(id)) {
				mPointerDown = false;
			}
			if (id != B_NONE) 
				return;
		}
		
		dragStart(x, y);
	}

	@Override
	public void pointerDragged(float x, float y, int pId) {
		if (pId != 0) {	return;	}

		// thresold reached? dragging possible
		if (mDragging || dragPossible(x, y)) { 
			dragUpdate(x, y);
		} else {
			// Below the drag threshold, drag events go to the overlay and the menu, for example to
			// move a seekbar.
			if (!mMoving) mOverlay.pointerDragged(x, y, 0);
			if (!mMoving) mCurrent.pointerDragged(x, y, 0);
		}
	}

	@Override
	public void pointerUp(float x, float y, int pId) {
		mPointerDown = false;
		// The velocity-hold timer restarts on every release, taps included.
		mStayAtDragSpeed = STAY_AT_DRAG_SPEED;
		
		if (pId != 0) { return;	}
		
		if (mDragging) {
			dragEnd(x, y);
			return;
		} 
		
		int overlay = mOverlay.pointerUp(x, y, 0);
		int clicked = B_NONE;
		if (overlay != B_NONE) {
			// Overlay arrows become the current menu's edge ids, so they act like the matching key
			// or swipe.
			switch(overlay) {
			case B_OVERLAY_TOP:	clicked = mCurrent.getTopId();		break;
			case B_OVERLAY_LEFT:	clicked = mCurrent.getLeftId(); break;
			case B_OVERLAY_RIGHT:	clicked = mCurrent.getRightId(); break;
			case B_OVERLAY_BOTTOM:	clicked = mCurrent.getBottomId(); break;
			}
		} else {
			clicked = mCurrent.pointerUp(x, y, 0);
		}

		buttonPressed(clicked);
		
		// Any release on the settings menu copies its gore and particle levels into the settings,
		// since a seekbar drag may have changed them without a click.
		if (mCurrent instanceof SettingsMenu) {
			setGoreLevel();
			setParticleLevel();
		}
	}

	// TODO: turn dragging in menus, overlays in buttons and this one into 
	// surfaces (less case-handling here)?
	
	private void dragStart(float x, float y) {
		// mStart is reset to the pointer at the real drag start, so the camera does not jump by
		// the threshold distance.
		mStart.set(mGraphics2D.normToScreenX(x), mGraphics2D.normToScreenY(y));
		mDrag.set(mGraphics2D.normToScreenX(x), mGraphics2D.normToScreenY(y));
		mOld.set(mCamPos);
		mDragLast = System.nanoTime();
		mDragging = true;
	}

	private void dragUpdate(float x, float y) {
		// The camera moves one to one with the pointer, in the opposite direction, relative to
		// where the drag began.
		mCamPos.x = mOld.x + mStart.x - mGraphics2D.normToScreenX(x);
		mCamPos.y = mOld.y + mStart.y - mGraphics2D.normToScreenY(y);
		// Velocity is sampled at most every 20 ms, as the displacement since the last sample
		// divided by the elapsed nanoseconds. The +1 keeps the interval nonzero.
		if (System.nanoTime() - mDragLast + 1l > 20000000l /*20ms*/) {
			mDragTime = System.nanoTime() - mDragLast + 1;
			mDragLast = System.nanoTime();
			mVel.x = mDrag.x - mGraphics2D.normToScreenX(x);
			mVel.y = mDrag.y - mGraphics2D.normToScreenY(y);
			mDrag.x = mGraphics2D.normToScreenX(x);
			mDrag.y = mGraphics2D.normToScreenY(y);
			mVel.scale(1 / (float) mDragTime);
		}
	}

	private void dragEnd(float x, float y) {
		// The camera is placed at the final pointer position first, then findClosestMenu sets the
		// next target and easing resumes from there.
		mCamPos.x = mOld.x + mStart.x - mGraphics2D.normToScreenX(x);
		mCamPos.y = mOld.y + mStart.y - mGraphics2D.normToScreenY(y);
		
		mDragging = false;
		findClosestMenu(x, y);
	}

	private boolean dragPossible(float x, float y) {
		// don't drag when button was pressed
		if (mPointerDown) {	
			mButtonDrag.x = mStart.x - mGraphics2D.normToScreenX(x);
			mButtonDrag.y = mStart.y - mGraphics2D.normToScreenY(y);
			if (mButtonDrag.length() > MIN_DRAG_DISTANCE  && !mDragging) {
				dragStart(x, y);
				
				// "remove" pressed focus from buttons at drag start
				mOverlay.pointerUp(-2, -2, 0);
				mCurrent.pointerUp(-2, -2, 0);
				
				return true;
			}
		}
		
		return false;	
	}

	/** react on button id, e.g. 100*/
	private void buttonPressed(int buttonId) {
		switch (buttonId) {

		// Start
		case B_START_BACK: moveTo(mMenus.get(MENU_EXIT)); break;
		// Play goes to the chapter that the game stats report as the start chapter.
		case B_START_PLAY: moveTo(mMenus.get(MENU_CHAPTER+mStateManager.getGameStats().getStartChapter())); break;
		case B_START_SETTINGS:	moveTo(mMenus.get(MENU_SETTINGS)); break;
		case B_START_HELP: moveTo(mMenus.get(MENU_CREDITS)); break;

		// Chapter
		case B_CHAPTER_BACK: moveTo(mMenus.get(MENU_START)); break;
		// At either end of the row, or at a disabled menu, moveTo finds no target and nothing
		// happens.
		case B_CHAPTER_LEFT: moveTo(mCurrent.getPosX() - 1, mCurrent.getPosY()); break;
		case B_CHAPTER_RIGHT: moveTo(mCurrent.getPosX() + 1, mCurrent.getPosY()); break;
		// Selecting a chapter moves to the level menu one row below it.
		case B_CHAPTER_SELECT: moveTo(mCurrent.getPosX(), mCurrent.getPosY() - 1); break;

		// Settings
		case B_SETTINGS_BACK: moveTo(mMenus.get(MENU_START)); break;
		case B_SETTINGS_SOUND: toggleSound(); break;
		case B_SETTINGS_GORE: setGoreLevel(); break;
		case B_SETTINGS_PARTICLES: setParticleLevel(); break;

		// Level Selection
		case B_LEVEL_BACK: moveTo(mCurrent.getPosX(), mCurrent.getPosY() + 1); break;
		case B_LEVEL_1: viewLevel(0); break;
		case B_LEVEL_2: viewLevel(1); break;
		case B_LEVEL_3: viewLevel(2); break;
		case B_LEVEL_4: viewLevel(3); break;
		case B_LEVEL_5: viewLevel(4); break;
		case B_LEVEL_6: viewLevel(5); break;
		case B_LEVEL_7: viewLevel(6); break;
		case B_LEVEL_8: viewLevel(7); break;
		case B_LEVEL_9: viewLevel(8); break;
		case B_LEVEL_RIGHT: moveTo(mCurrent.getPosX() + 1, mCurrent.getPosY()); break;
		case B_LEVEL_LEFT: moveTo(mCurrent.getPosX() - 1, mCurrent.getPosY()); break;
		case B_LEVEL_PLAY: startGame(); break;

		// About menu
		case B_ABOUT_BACK: moveTo(mMenus.get(MENU_START)); break;

		// Exit menu
		case B_EXIT_BACK: moveTo(mMenus.get(MENU_START)); break;
		case B_EXIT_EXIT:
			mStateManager.exit();
			break;

		// Stats
		case B_STATS_GOAL1: showGoalDescription(0); break;
		case B_STATS_GOAL2: showGoalDescription(1); break;
		case B_STATS_GOAL3: showGoalDescription(2); break;

		case B_NONE: break;
		default:
			// Unknown ids are only logged, with no exception thrown.
			System.out.println("button not used by the main menu: " + buttonId);
			break;
		}
	}

	@Override
	public void keyDown(int code) {
		mVel.set(0, 0);
		switch (code) {
		case 313: // back
			// The back key maps through the current menu's backPressed. Any value without a case
			// here is ignored.
			switch (mCurrent.backPressed()) {
			case B_START_BACK: moveTo(mMenus.get(MENU_EXIT)); break;
			case B_CHAPTER_BACK: moveTo(mMenus.get(MENU_START)); break;
			case B_SETTINGS_BACK: moveTo(mMenus.get(MENU_START)); break;
			case B_LEVEL_BACK: moveTo(mCurrent.getPosX(), mCurrent.getPosY() + 1); break;
			case B_ABOUT_BACK: moveTo(mMenus.get(MENU_START)); break;
			case B_EXIT_BACK: moveTo(mMenus.get(MENU_START)); break;
			case B_EXIT_EXIT:
				mStateManager.exit();
				break;
			}
			break;
		case 315: // left
			// Arrow keys go through the current menu's edge ids, just like swipes.
			buttonPressed(mCurrent.getLeftId());
			break;
		case 316: // right
			buttonPressed(mCurrent.getRightId());
			break;
		case 317: // down
			buttonPressed(mCurrent.getBottomId());
			break;
		case 318: // up
			buttonPressed(mCurrent.getTopId());
			break;
		}
	}

	@Override
	public void keyUp(int code) {
	}

	private void startGame() {
		// This is only valid while mCurrent is a LevelMenu, where B_LEVEL_PLAY comes from. Any
		// other menu would throw a ClassCastException here.
		LevelMenu menu = (LevelMenu) mCurrent;
		mStateManager.startGame(menu.getChapter(), menu.getLevel());
	}

	// show the given level in the current level menu
	private void viewLevel(int i) {
		((LevelMenu) mCurrent).viewLevel(i);
	}

	private boolean moveTo(Menu menu) {
		return moveTo(menu.getPosX(), menu.getPosY());
	}

	@Override
	public void cleanup() {
		// Cleans up every grid menu. The overlay is not part of mMenus, so this loop does not
		// reach it.
		for(Menu m : mMenus.values()) {
			m.cleanup();
		}
	}

	private void setParticleLevel() {
		SettingsMenu menu = (SettingsMenu) mMenus.get(MENU_SETTINGS);
		mStateManager.getSettings().setParticleLevel(menu.getParticleLevel());
	}

	private void setGoreLevel() {
		SettingsMenu menu = (SettingsMenu) mMenus.get(MENU_SETTINGS);
		mStateManager.getSettings().setGoreLevel(menu.getGoreLevel());
	}

	private void toggleSound() {
		// The sound flag is flipped in the settings, then the settings menu buttons are refreshed
		// to show the new state.
		boolean soundState = !mStateManager.getSettings().getSoundEnabled();
		mStateManager.getSettings().setSoundEnabled(soundState);
		SettingsMenu menu = (SettingsMenu) mMenus.get(MENU_SETTINGS);
		menu.updateButtons();
	}

	public void prepareLevel(int ch, int lvl) {
		mStateManager.resetGraphicsSteps();
		// Dropping the camera by two units makes the easing in updateCamera slide it back up to
		// the level menu.
		mCamPos.y -= 2;	// move down for transition animation
		
		// reset all visible states
		for (Menu m : mMenus.values()) {
			m.prepare();
		}

		// The level is selected before moveTo, which calls prepare on this menu once more as it
		// becomes current.
		LevelMenu menu = (LevelMenu) mMenus.get(MENU_LEVEL + ch);
		menu.viewLevel(lvl);
		moveTo(menu);
	}

	@Override
	public void dialogClosed(int dialogId, int actionId) {
		switch (dialogId) {
		case Dialog.ID_GOAL:
			break;
		default:
			System.out.println("dialog unused: " + dialogId);
			break;
		}
	}

	@Override
	public String toString() {
		// This relies on init having set mCurrent.
		return "MainMenu: " + mCurrent.getClass().getSimpleName() + " - "
				+ mCurrent.getPosX() + "/" + mCurrent.getPosY();
	}
	
	private void showGoalDescription(int goal) {
		// This only acts on a level menu and is ignored elsewhere. The dialog reports back through
		// dialogClosed, where ID_GOAL needs no action.
		if (mCurrent instanceof LevelMenu) {
			LevelMenu m = (LevelMenu) mCurrent;
			LevelStats s = mStateManager.getGameStats().getLevelStats(m.getChapter(), m.getLevel());
			final String title = s.toGoalString(goal);
			final String[] desc = s.toGoalDescription(goal);
			final TextureCoordinates icon = StandardTexCoords.MENU.GOAL_ICONS[s.toGoalIdx(goal)];
			Dialog d = new Dialog(mGraphics2D, StandardTextures.ALL_MENU, icon, title, 
					desc, Dialog.BUTTONS_OK, Dialog.ID_GOAL, this, mStateManager);
			mStateManager.setDialog(d);
		}
	}
}
