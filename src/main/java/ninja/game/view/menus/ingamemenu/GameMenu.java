package ninja.game.view.menus.ingamemenu;

import graphics.defaults.Default2DGraphics;
import graphics.translator.GraphicsTranslator;
import graphics.translator.TextureCoordinates;

import java.util.HashMap;

import model.Debug;

import ninja.game.fileio.LevelStats;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.state.StateManager;
import ninja.game.view.menus.dialogs.Dialog;
import ninja.game.view.menus.dialogs.DialogListener;
import ninja.game.view.menus.items.Menu;

/**
 * Manages all the in game menus, like the pause menu or the death menu.
 * 
 */
public class GameMenu implements DialogListener {

	/** The minimal value of {@link #mProgress} */
	public static final float PROGRESS_MIN = 0.0f;
	/** The maximal value of {@link #mProgress} */
	public static final float PROGRESS_MAX = 1.0f;
	/** Specifies that the menu is fading in */
	public static final float PROGRESS_IN = 1f;

	/** Modification that will be added to the progress each frame */
	public static float mProgressStep;

	/** Specifies that the menu is fading out */
	public static final float PROGRESS_OUT = -1f;

	/**
	 * Keys of mMenus.
	 */
	private static final int DEATH = 0, WIN = 1, PAUSE = 2, START = 3;

	/**
	 * The button returned from the deathmenu if you want to continue at the last checkpoint.
	 * See {@link DeathMenu}
	 */
	public static final int B_DEATH_RESPAWN = 0;
	/**
	 * The button returned from the deathmenu if you want to restart the level.
	 * See {@link DeathMenu}
	 */
	public static final int B_DEATH_RESTART = 1;
	/**
	 * The button returned from the deathmenu if you want to go back to the level selection.
	 * See {@link DeathMenu}
	 */
	public static final int B_DEATH_BACK = 2;
	/**
	 * The button returned from the winmenu if you want to restart the level.
	 * See {@link WinMenu}
	 */
	public static final int B_WIN_RESTART = 300;
	/**
	 * The button returned from the winmenu if you want to continue with the next level.
	 * See {@link WinMenu}
	 */
	public static final int B_WIN_NEXT_LVL = 301;
	/**
	 * The button returned from the winmenu if you want to continue with the next chapter.
	 * See {@link WinMenu}
	 */
	public static final int B_WIN_NEXT_CH = 302;
	/**
	 * The button returned from the winmenu if you want to go back to the level selection.
	 * See {@link WinMenu}
	 */
	public static final int B_WIN_BACK = 303;
	/**
	 * The button returned from the winmenu if you want to skip the stars in the winmenu. 
	 * See {@link WinMenu}
	 */
	public static final int B_WIN_SKIP = 304;
	/**
	 * The button returned from the pausemenu if you want to resume the game.
	 * See {@link PauseMenu}
	 */
	public static final int B_PAUSE_RESUME = 600;
	/**
	 * The button returned from the pausemenu if you want to go back to the level selection.
	 * See {@link PauseMenu}
	 */
	public static final int B_PAUSE_BACK = 601;
	/**
	 * The button returned from the pausemenu if you want to restart the level.
	 * See {@link PauseMenu}
	 */
	public static final int B_PAUSE_RESTART = 602;
	/**
	 * The button returned from the start level menu if you want to start the level.
	 * See {@link StartLevelMenu}
	 */
	public static final int B_START_START = 900;
	/**
	 * The button returned from the start level menu if you want to go back to the level selection.
	 * See {@link StartLevelMenu}
	 */
	public static final int B_START_BACK = 901;
	// note: for goals see {@link StatsView}

	/**
	 * MenuId, Menu.<br>
	 * Lets you get the actual menu through its short-ID
	 */
	private HashMap<Integer, Menu> mMenus = new HashMap<Integer, Menu>();

	/** The currently shown menu */
	private Menu mCurrentMenu;

	/** The game where this menu is owned at */
	private Game mGame;
	private GraphicsTranslator mGraphics;

	private Default2DGraphics mGraphics2D;

	/**
	 * Visibility on the screen. PROGRESS_MIN (=0) means not visible at all,
	 * PROGRESS_MAX (=1) means completly visible.
	 */
	private float mProgress;
	/**
	 * Either PROGRESS_IN or PROGRESS_OUT; draw moves mProgress towards PROGRESS_MAX or
	 * PROGRESS_MIN accordingly.
	 */
	private float mDirection;

	/**
	 * Sum of StateManager.deltaTime since the start screen opened, in nanoseconds; START_TIME is
	 * 1.5 s.
	 */
	private long mStartTimer;
	/** After this amount of nanoseconds, the player immediately gets the focus */
	private static final long START_TIME = 1500000000l;

	/**
	 * openDeath sets mProgress to -18, so the death menu starts to show only after 18 fade
	 * durations (progress climbs from -18 to 0 unseen).
	 */
	private static final float DEATH_TIME = 18.0f;

	/**
	 * Set by start(); once set, the start screen stops counting as clickable.
	 */
	private boolean mStarted;

	/**
	 * Constructs a new GameMenu
	 * 
	 * @param graphics
	 * @param game
	 */
	public GameMenu(Default2DGraphics graphics, Game game) {
		mGame = game;
		mGraphics2D = graphics;
		mGraphics = graphics.mTranslator;

		mCurrentMenu = null;

		mMenus.put(WIN, new WinMenu(mGraphics2D));
		mMenus.put(DEATH, new DeathMenu(mGraphics2D));
		mMenus.put(PAUSE, new PauseMenu(mGraphics2D));
		mMenus.put(START, new StartLevelMenu(mGraphics2D));

		// The start menu is current but fully hidden and fading out; isStartScreen is still true.
		mCurrentMenu = mMenus.get(START);
		
		mProgress = PROGRESS_MIN;
		mDirection = PROGRESS_OUT;
	}

	public void init() {
		for (Menu menu: mMenus.values())
			menu.init();
	}

	/**
	 * Tries to open the pause menu. For this it checks if you open the menu right after death or win, if not 
	 * the pause menu is opened.
	 * @param instant Should the fade in be only one frame? 
	 */
	public void openPause(boolean instant) {
		// While a death or win menu is fading in or shown, pause requests are ignored.
		if ((mCurrentMenu instanceof DeathMenu || mCurrentMenu instanceof WinMenu) && mDirection == PROGRESS_IN) // game over!
			return;

		PauseMenu pause = (PauseMenu) mMenus.get(PAUSE);
		pause.open(mGame.getChapter(), mGame.getLevel(), mGame.getLevelStats());
		openMenu(PAUSE, true);

		// Overrides any remaining visibility, so a non-instant pause always slides in from hidden.
		if (instant)
			mProgress = PROGRESS_MAX;
		else
			mProgress = PROGRESS_MIN;
	}

	/**
	 * Opens the win menu.
	 * 
	 * @param chapter
	 *            The chapter you finished
	 * @param level
	 *            The level you finished
	 * @param levelStats
	 *            The stats you achieved
	 */
	public void openWin(int chapter, int level, LevelStats levelStats) {
		WinMenu win = (WinMenu) mMenus.get(WIN);
		// Levels are 0-based (the caption adds 1), so level 8 is the ninth and last of a chapter.
		// The unlock check uses the game's chapter and level, not the parameters.
		if (level + 1 == 9) {
			// if this is the last level of the chapter
			if (mGame.getStateManager().getGameStats().nextLevelUnlocked(mGame.getChapter(), mGame.getLevel()))
				// if the next chapter is unlocked, show that button
				win.showNextButton(WinMenu.SHOW_NEXT_CH);
			else
				// show that the next chapter is locked
				win.showNextButton(WinMenu.SHOW_NONE);
		} else
			win.showNextButton(WinMenu.SHOW_NEXT_LVL);

		win.open(chapter, level, levelStats);
		openMenu(WIN, true);
	}

	public void openDeath(int chapter, int level, LevelStats levelStats) {
		DeathMenu death = (DeathMenu) mMenus.get(DEATH);
		death.open(chapter, level, levelStats);
		// Death does not stop physics; the progress is set after openMenu, which leaves it
		// untouched.
		openMenu(DEATH, false);
		mProgress = -DEATH_TIME;
	}

	/**
	 * Opens the start screen
	 */
	public void openStart() {
		// openMenu sets mCurrentMenu, so the cast below must come after it.
		openMenu(START, true);
		((StartLevelMenu) mCurrentMenu).setCaption("Level " + (mGame.getChapter() + 1) + "-" + (mGame.getLevel() + 1));
		// give focus to the game when the menu is open and the timer has run
		// away, see also draw()
		mProgress = PROGRESS_MIN;
		mStartTimer = 0l;
		mStarted= false;
	}

	/**
	 * Processes a pointer down event.
	 * 
	 * @param x
	 * @param y
	 * @param pId
	 *            The id of the pointer
	 * @return true if the menu wants to have the focus
	 */
	public boolean pointerDown(float x, float y, int pId) {
		// While not clickable the event is not taken, so the game keeps the focus.
		if (!clickable())
			return false;

		mCurrentMenu.pointerDown(x, y, pId);
		
		// The start screen handles the event but still leaves focus to the game.
		if (isStartScreen()) 
			return false;
		else
			return true;
	}

	/**
	 * Processes a pointer dragged event.
	 * 
	 * @param x
	 * @param y
	 * @param pId
	 *            The id of the pointer
	 * @return true if the menu wants to have the focus
	 */
	public boolean pointerDragged(float x, float y, int pId) {
		if (!clickable())
			return false;
		mCurrentMenu.pointerDragged(x, y, pId);
		
		if (isStartScreen()) 
			return false;
		else
			return true;
	}

	/**
	 * Processes a pointer up event. If a button has been pressed, the action on this button is executed
	 * 
	 * @param x
	 * @param y
	 * @param pId
	 *            The id of the pointer
	 * @return true if the menu wants to have the focus
	 */
	public boolean pointerUp(float x, float y, int pId) {
		if (!clickable()) {
			// A tap during a fade-in jumps to fully shown but is not passed to the menu.
			if (mProgress < PROGRESS_MAX && mDirection == PROGRESS_IN)
				mProgress = PROGRESS_MAX;
			return false;
		}

		// button pressed?
		int button = mCurrentMenu.pointerUp(x, y, pId);
				
		switch (button) {
		case GameMenu.B_DEATH_BACK:
			back();
			break;
		case GameMenu.B_DEATH_RESPAWN:
			respawn();
			break;
		case GameMenu.B_DEATH_RESTART:
			restart();
			// Returns true directly, skipping the start-screen check at the end.
			return true;
		case GameMenu.B_PAUSE_BACK:
			back();
			break;
		case GameMenu.B_PAUSE_RESTART:
			restart();
			return true;
		case GameMenu.B_PAUSE_RESUME:
			resume();
			break;
		case GameMenu.B_WIN_BACK:
			back();
			break;
		case GameMenu.B_WIN_NEXT_CH:
			nextChapter();
			return true;
		case GameMenu.B_WIN_NEXT_LVL:
			nextLevel();
			return true;
		case GameMenu.B_WIN_RESTART:
			restart();
			return true;
		case GameMenu.B_WIN_SKIP: // skip the star animation
			skipScore();
			break;
		case GameMenu.B_START_START:
			start();
			break;
		case GameMenu.B_START_BACK:
			// don't press in-game back -> no need to resume()
			back();
			break;
		// goals
		case MainMenu.B_STATS_GOAL1:
			openGoalDescription(0);
			break;
		case MainMenu.B_STATS_GOAL2:
			openGoalDescription(1);
			break;
		case MainMenu.B_STATS_GOAL3:
			openGoalDescription(2);
			break;
		// No button was hit; on the start screen any such tap starts the level.
		case -1:
			if (mCurrentMenu instanceof StartLevelMenu)
				start();
			break;
		default: System.out.println("button not used by the game menu: " + button);
		}

		if (isStartScreen()) 
			return false;
		else
			return true;
	}

	/**
	 * Opens the goal description for the given menu
	 * 
	 * @param goal
	 */
	private void openGoalDescription(int goal) {
		LevelStats s = mGame.getLevelStats();
		String title = s.toGoalString(goal);
		String[] desc = s.toGoalDescription(goal);
		
		TextureCoordinates icon = StandardTexCoords.MENU.GOAL_ICONS[s.toGoalIdx(goal)];
		
		// Uses this as listener; dialogClosed ignores the result for ID_GOAL.
		Dialog d = new Dialog(mGraphics2D, StandardTextures.ALL_MENU, icon, title, desc, Dialog.BUTTONS_OK, Dialog.ID_GOAL, this, mGame.getStateManager());
		mGame.getStateManager().setDialog(d);
	}

	private void start() {
		mGame.start();
		closeMenu();
		mStarted = true;
		// Resetting progress hides the start menu at once instead of sliding it out.
		mProgress = PROGRESS_MIN;
		// With the timer at START_TIME, showsStartScreen turns false immediately.
		mStartTimer = START_TIME;
	}

	/**
	 * Draws the currently displayed menu
	 */
	public void draw() {
		// Fraction of a full fade per frame; FADE_TIME must use the unit of deltaTime. If
		// deltaTime is a quarter of FADE_TIME, a fade takes 4 frames.
		mProgressStep = StateManager.deltaTime / (float) Menu.FADE_TIME;
		// update progress
		if (mDirection < PROGRESS_MIN)
			mProgress = Math.max(PROGRESS_MIN, mProgress - mProgressStep);
		else
			mProgress = Math.min(PROGRESS_MAX, mProgress + mProgressStep);
			
		mGraphics2D.setGlobalTransformEnabled(true);
		mGraphics2D.resetGlobalTransform();
		// At progress 0 the menu is shifted up by twice the screen top, off screen; at 0.5 by one
		// screen top; at 1 it is in place.
		mGraphics2D.mWorldTransform.translate(0, (1 - mProgress) * mGraphics2D.getScreenTop() * 2);		
		mCurrentMenu.drawImages();
		mCurrentMenu.drawText();
		mGraphics2D.setGlobalTransformEnabled(false);
		
		// The timer keeps growing after it passes START_TIME; openStart resets it to 0.
		mStartTimer += StateManager.deltaTime;
		// The start screen closes by itself after 1.5 s, but only fades out; it stays the current
		// menu.
		if (mCurrentMenu instanceof StartLevelMenu && mStartTimer > START_TIME) { 
			closeMenu();
		}
	}

	/**
	 * Checks if one of the menus is visible at the moment
	 * 
	 * @return whether a menu is visible
	 */
	public boolean opened() {
		// The start screen never counts as opened, however visible it is.
		if (mProgress > PROGRESS_MIN && !isStartScreen())
			return true;
		else
			return false;
	}

	/**
	 * Cleans up all menus and resets the started flag.
	 */
	private void cleanup() {
		// Every menu is cleaned, not just the current one, each time a menu opens.
		for (Menu m: mMenus.values())
			m.cleanup();
		mStarted = false;
	}

	/**
	 * Resumes the current game
	 */
	private void resume() {
		closeMenu();
		mGame.resume();
	}

	private void nextLevel() {
		closeMenu();
		mGame.nextLevel();
	}

	private void nextChapter() {
		// Leaves through the main menu at the next chapter's first level, without fading this menu
		// out.
		mGame.getStateManager().mainMenu(mGame.getChapter() + 1, 0);
	}

	/**
	 * Restarts the current game
	 */
	private void restart() {
		closeMenu();
		mGame.restart();
	}

	/**
	 * Restart the game at the last checkpoint
	 */
	private void respawn() {
		closeMenu();
		mGame.respawn();
	}

	/**
	 * Go back to the level menu
	 */
	private void back() {
		closeMenu();
		// The game is paused before leaving.
		mGame.pause();
		if (Debug.useMainMenu)
			mGame.getStateManager().mainMenu(mGame.getChapter(), mGame.getLevel());
		else 
			mGame.getStateManager().exit();
	}

	/**
	 * Processes a back pressed button. Jumps to the predecessor menu or resume, or opens the pause menu or leaves the game
	 * @return If the back key press has been processed
	 */
	public boolean backPressed() {
		if (!clickable()) {
			if (mProgress < PROGRESS_MAX && mDirection == PROGRESS_IN)
				mProgress = PROGRESS_MAX;
			return false;
		}

		// either a direct button meaning, or the current behavior here (like in the win screen)
		int button = mCurrentMenu.backPressed();
		
		switch (button) {
		case GameMenu.B_WIN_BACK:
			back();
			break;
		case GameMenu.B_PAUSE_BACK:
			// Back on the pause menu resumes instead of leaving.
			resume();
			break;
		case GameMenu.B_START_BACK:
			if (Debug.useGameMenu)
				// open the pause menu, because you may have clicked this on the goal screen
				openPause(false);
			else
				back();
			break;
		case GameMenu.B_DEATH_BACK:
			back();
			break;
		}

		// Reports the key as handled even when the returned id matched no case.
		return true;
	}

	/**
	 * Hides the shown menu and resumes the game
	 */
	public void close() {
		mGame.resume();
		closeMenu();
	}

	/**
	 * Opens the menu, fades in (slowly)
	 * 
	 * @param menuId
	 * @param stopPhysics Should the physics be stopped? 
	 */
	private void openMenu(int menuId, boolean stopPhysics) {
		// Progress is left as is; callers set it, or the fade continues from its current value.
		mCurrentMenu = mMenus.get(menuId);
		cleanup();
		if (stopPhysics)
			mGame.pause();
		mDirection = PROGRESS_IN;
	}

	/**
	 * Closes the menu by letting it fade out
	 */
	private void closeMenu() {
		mDirection = PROGRESS_OUT;
	}

	/**
	 * Checks if the current menu is fading in
	 * 
	 * @return True when the current menu is fading in
	 */
	public boolean fadingIn() {
		if (mDirection > PROGRESS_MIN && mProgress < PROGRESS_MAX)
			return true;
		else
			return false;
	}
	
	public boolean clickable() {
		// && binds tighter than ||: clickable when (shown and not fading in) or (start screen not
		// yet started).
		if (!fadingIn() && mProgress > PROGRESS_MIN || isStartScreen() && !mStarted)
			return true;
		else
			return false;
	}

	/**
	 * Changes the ambient color that all objects are illuminated with according
	 * to the progress of the menu.
	 * 
	 * @param redFactor
	 *            The factor that will be be multiplied with the green and blue
	 *            color components
	 */
	public void useAmbientColor(float redFactor) {
		// Brightness runs from 0.6 at progress 0 to 0.2 at progress 1; blue before redFactor goes
		// from 1 - 0.4 * 0.86 = 0.656 to 1 - 0.8 * 0.86 = 0.312.
		float brightness = (0.2f + 0.4f * (1 - mProgress));
		mGraphics2D.setAmbientColor(brightness, brightness * redFactor,
				(1- (1 - brightness)*0.86f) * redFactor);
	}

	/**
	 * Checks if the player is currently looking at the start screen
	 * 
	 * @return true if the start screen is displayed
	 */
	public boolean isStartScreen() {
		return (mCurrentMenu instanceof StartLevelMenu);
	}

	/**
	 * This method is similar to {@link #isStartScreen()}, but does not return true when the lvl has been started and a certain 
	 * amount of time has passed.
	 * 
	 * @return 
	 */
	public boolean showsStartScreen() {
		// False once start() has set the timer to START_TIME, even while the start menu is still
		// current.
		if (mCurrentMenu instanceof StartLevelMenu && mStartTimer < START_TIME)
			return true;
		else
			return false;		
	}

	/**
	 * Shows all stars and scores of the level immediately
	 */
	private void skipScore() {
		((WinMenu) mCurrentMenu).skipScore();
	}

	/**
	 * Processes the result returned from a {@link Dialog}
	 */
	@Override
	public void dialogClosed(int dialogId, int actionId) {
		switch (dialogId) {
		// The action chosen in a goal dialog is not used.
		case Dialog.ID_GOAL: // the button here is not relevant anymore
			break;
		default: 
			System.out.println("dialog unused: " +dialogId); 
		}
	}

}
