package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.App;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;

import graphics.defaults.Default2DGraphics;

import java.text.DecimalFormat;

import model.Debug;

import ninja.game.fileio.LevelStats;
import ninja.game.model.Goals;
import ninja.game.model.PrefKeys;
import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.ingamemenu.GameMenu;
import ninja.game.view.menus.ingamemenu.PauseMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.Button;
import ninja.game.view.menus.mainmenu.AboutMenu;
import ninja.game.view.menus.mainmenu.ChapterMenu;
import ninja.game.view.menus.mainmenu.ExitMenu;
import ninja.game.view.menus.mainmenu.LevelMenu;
import ninja.game.view.menus.mainmenu.SettingsMenu;
import ninja.game.view.menus.mainmenu.StartMenu;

import javax.vecmath.Vector2f;

import org.junit.Test;

/** The main menu, reached from the game, driven by pointer clicks at its buttons. */
public class MainMenuTest {

	private static final int TOP = MainMenu.B_OVERLAY_TOP, LEFT = MainMenu.B_OVERLAY_LEFT, BOTTOM = MainMenu.B_OVERLAY_BOTTOM;

	private GdxHarness mApp;

	@Test
	public void pauseMenuLeadsToTheMainMenuThroughChaptersAboutAndLevelsBackIntoPlay() throws Exception {
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			mApp.run(() -> Debug.useMainMenu = true);	// Config's game (state 1) has the main menu; TerrainTest's pause back would exit
			mApp.run(() -> mApp.ninja().keyDown(Keys.ESCAPE));
			GameMenu gameMenu = (GameMenu)GdxHarness.field(mApp.currentState(), "mGameMenu");
			mApp.waitFor("the pause menu", () -> GdxHarness.field(gameMenu, "mCurrentMenu") instanceof PauseMenu && gameMenu.clickable(), 600);
			click((Menu)GdxHarness.field(gameMenu, "mCurrentMenu"), GameMenu.B_PAUSE_BACK, 0.5f);
			mApp.waitFor("the main menu", () -> mApp.currentState() instanceof MainMenu, 600);
			assertEquals(1, ((LevelMenu)arrive(LevelMenu.class)).getChapter());
			click(overlay(), TOP, 0.5f);
			assertEquals(1, ((ChapterMenu)arrive(ChapterMenu.class)).getChapter());
			click(overlay(), LEFT, 0.5f);
			assertEquals(0, ((ChapterMenu)arrive(ChapterMenu.class)).getChapter());
			click(overlay(), LEFT, 0.5f);
			arrive(StartMenu.class);
			click(overlay(), TOP, 0.5f);
			arrive(AboutMenu.class);
			click(overlay(), BOTTOM, 0.5f);
			click(arrive(StartMenu.class), MainMenu.B_START_PLAY, 0.5f);
			click(arrive(ChapterMenu.class), MainMenu.B_CHAPTER_SELECT, 0.5f);
			Menu levels = arrive(LevelMenu.class);
			click(levels, MainMenu.B_LEVEL_2, 0.5f);
			mApp.waitFor("level 2 selected", () -> ((LevelMenu)levels).getLevel() == 1, 60);
			click(levels, MainMenu.B_LEVEL_PLAY, 0.5f);	// the selected level's button plays it
			mApp.waitFor("the game again", () -> mApp.currentState() instanceof Game, 600);
			Game game = (Game)mApp.currentState();
			assertEquals(0, game.getChapter());
			assertEquals(1, game.getLevel());
		} finally {
			mApp.exit();
		}
	}

	@Test
	public void exitMenuEndsTheProgram() throws Exception {
		mApp = GdxHarness.startGame();
		try {
			toStartMenu();
			click(overlay(), LEFT, 0.5f);
			click(arrive(ExitMenu.class), MainMenu.B_EXIT_EXIT, 0.5f);
			assertTrue("the program ends", mApp.ended(30000));
		} finally {
			mApp.exit();
		}
	}

	@Test
	public void settingsAreStoredAndReadBackOnTheNextStart() throws Exception {
		mApp = GdxHarness.startGame();
		boolean sound;
		float gore, particles;
		try {
			toStartMenu();
			click(overlay(), BOTTOM, 0.5f);
			SettingsMenu menu = (SettingsMenu)arrive(SettingsMenu.class);
			boolean before = mApp.call(() -> mApp.stateManager().getSettings().getSoundEnabled());
			click(menu, MainMenu.B_SETTINGS_SOUND, 0.5f);
			click(menu, MainMenu.B_SETTINGS_GORE, 0.25f);
			click(menu, MainMenu.B_SETTINGS_PARTICLES, 0.8f);
			sound = mApp.call(() -> App.storage.getBoolean("k_sound", before));
			gore = mApp.call(() -> App.storage.getFloat("k_gore", -1));
			particles = mApp.call(() -> App.storage.getFloat("k_particles", -1));
			assertNotEquals(before, sound);
			assertEquals(mApp.call(() -> menu.getGoreLevel()), gore, 0);
			assertEquals(mApp.call(() -> menu.getParticleLevel()), particles, 0);
			assertTrue(gore < 0.3f && gore > 0.2f && particles > 0.7f);
		} finally {
			mApp.exit();
		}
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			assertEquals(sound, mApp.call(() -> mApp.stateManager().getSettings().getSoundEnabled()));
			assertEquals(sound, mApp.call(() -> GdxHarness.field(App.soundManager, "mSoundEnabled")));
			assertEquals(sound, mApp.call(() -> GdxHarness.field(App.soundManager, "mMusicEnabled")));
			toStartMenu();
			click(overlay(), BOTTOM, 0.5f);
			SettingsMenu menu = (SettingsMenu)arrive(SettingsMenu.class);
			assertEquals(sound ? "on" : "off", mApp.call(() -> GdxHarness.field(GdxHarness.field(menu, "mSoundButton"), "mText")));
			assertEquals(gore, mApp.call(() -> menu.getGoreLevel()), 0);
			assertEquals(particles, mApp.call(() -> menu.getParticleLevel()), 0);
		} finally {
			mApp.exit();
		}
	}

	@Test
	public void finishedLevelIsStoredAndShownInTheLevelMenuOnTheNextStart() throws Exception {
		// as on a first start: nothing stored for the game's map 2-4 (chapter 1, level 3) and the level after it
		Preferences prefs = new Lwjgl3Preferences("ninja_storage", ".prefs/");
		for (String key : new String[] { PrefKeys.getLevelTimeKey(1, 3), PrefKeys.getLevelGoalCountKey(1, 3), PrefKeys.getLevelScoreKey(1, 3), PrefKeys.getLevelUnlockedKey(1, 4) })
			prefs.remove(key);
		prefs.flush();
		mApp = GdxHarness.startGame();
		float time;
		int goals, score;
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			Game game = (Game)mApp.currentState();
			mApp.run(() -> mApp.ninja().touchDown(400, 240, 0, 0));	// a click on the start screen starts the level
			mApp.frames(2);
			mApp.run(() -> mApp.ninja().touchUp(400, 240, 0, 0));
			mApp.waitFor("the level's time runs", () -> game.getLevelStats().getCurTime() > 0.5f, 600);
			LevelStats stats = mApp.call(() -> {
				game.enteredFinish(game.mPlayer);	// what the finish field calls (reaching it is the play job)
				return game.getLevelStats();
			});
			time = mApp.call(() -> stats.getCurTime());
			goals = mApp.call(() -> (stats.getCurGoalState(0) == Goals.DONE ? 1 : 0) + (stats.getCurGoalState(1) == Goals.DONE ? 1 : 0) + (stats.getCurGoalState(2) == Goals.DONE ? 1 : 0));
			score = mApp.call(() -> stats.getCurScore());
			assertEquals(time, mApp.call(() -> App.storage.getFloat(PrefKeys.getLevelTimeKey(1, 3), -1)), 0);
			assertEquals(goals, (int)mApp.call(() -> App.storage.getInt(PrefKeys.getLevelGoalCountKey(1, 3), -1)));
			assertEquals(score, (int)mApp.call(() -> App.storage.getInt(PrefKeys.getLevelScoreKey(1, 3), -1)));
			assertTrue(mApp.call(() -> App.storage.getBoolean(PrefKeys.getLevelUnlockedKey(1, 4), false)));
		} finally {
			mApp.exit();
		}
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			mApp.run(() -> mApp.stateManager().mainMenu(1, 3));
			LevelMenu menu = (LevelMenu)arrive(LevelMenu.class);
			Menu view = (Menu)GdxHarness.field(menu, "mStatsView");
			assertEquals(new DecimalFormat("0.00").format(time) + "s", mApp.call(() -> GdxHarness.field(view, "mTimeString")));
			assertEquals("" + score, mApp.call(() -> GdxHarness.field(view, "mScoreString")));
			assertEquals(goals, mApp.call(() -> GdxHarness.field(((Object[])GdxHarness.field(menu, "mButtons"))[3], "mGoals")));
			// Config unlocks all levels for the menu's display (Debug.unlockAllLevels); the stats hold the stored unlock
			assertTrue(mApp.call(() -> ((boolean[][])GdxHarness.field(mApp.stateManager().getGameStats(), "mUnlocked"))[1][4]));
			click(menu, view, MainMenu.B_STATS_GOAL1, 0.5f);	// a goal's row opens its description
			mApp.waitFor("the goal's dialog", () -> GdxHarness.field(mApp.stateManager(), "mDialog") != null, 60);
			assertEquals(mApp.call(() -> mApp.stateManager().getGameStats().getLevelStats(1, 3).toGoalString(0)),
					mApp.call(() -> GdxHarness.field(GdxHarness.field(GdxHarness.field(mApp.stateManager(), "mDialog"), "mMenu"), "mTitle")));
		} finally {
			mApp.exit();
		}
	}

	private void toStartMenu() throws Exception {
		mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
		mApp.run(() -> mApp.stateManager().mainMenu(0, 0));
		mApp.waitFor("the main menu", () -> mApp.currentState() instanceof MainMenu, 600);
		arrive(LevelMenu.class);
		click(overlay(), TOP, 0.5f);
		arrive(ChapterMenu.class);
		click(overlay(), LEFT, 0.5f);
		arrive(StartMenu.class);
	}

	private Menu overlay() {
		return (Menu)GdxHarness.field(mApp.currentState(), "mOverlay");
	}

	// waits until the main menu's camera has come to rest on a menu of the given class (on a slow machine it swings about first)
	private Menu arrive(Class<? extends Menu> type) throws Exception {
		mApp.waitFor(type.getSimpleName(), () -> mApp.currentState() instanceof MainMenu && !(Boolean)GdxHarness.field(mApp.currentState(), "mMoving")
				&& ((Vector2f)GdxHarness.field(mApp.currentState(), "mCamPos")).epsilonEquals((Vector2f)GdxHarness.field(mApp.currentState(), "mCur"), 1e-3f), 600);
		Menu menu = (Menu)GdxHarness.field(mApp.currentState(), "mCurrent");
		assertSame(type, menu.getClass());
		return menu;
	}

	private void click(Menu menu, int id, float fx) throws Exception {
		click(menu, menu, id, fx);
	}

	// a pointer click on the owner's button, at the given fraction of its width, in window pixels as the menu converts them back
	private void click(Menu menu, Menu owner, int id, float fx) throws Exception {
		int[] p = mApp.call(() -> {
			Button b = owner.getButtonByID(id);
			Default2DGraphics g = mApp.stateManager().getGraphics2D();
			float x1 = (Float)GdxHarness.field(b, "mX1"), x2 = (Float)GdxHarness.field(b, "mX2");
			float y = ((Float)GdxHarness.field(b, "mY1") + (Float)GdxHarness.field(b, "mY2")) / 2;
			float sx = x1 + (x2 - x1) * fx - (Float)GdxHarness.field(menu, "mCenterX");
			float sy = y - (Float)GdxHarness.field(menu, "mCenterY");
			return new int[] { Math.round((sx / g.getScreenRight() + 1) * g.mTranslator.mScreenWidth / 2),
					Math.round((1 - sy / g.getScreenTop()) * g.mTranslator.mScreenHeight / 2) };
		});
		mApp.run(() -> mApp.ninja().touchDown(p[0], p[1], 0, 0));
		mApp.frames(2);
		mApp.run(() -> mApp.ninja().touchUp(p[0], p[1], 0, 0));
	}
}
