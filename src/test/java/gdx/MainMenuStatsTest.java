package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.App;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;

import java.text.DecimalFormat;

import ninja.game.fileio.LevelStats;
import ninja.game.model.Goals;
import ninja.game.model.PrefKeys;
import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.mainmenu.LevelMenu;

import org.junit.Test;

/** A finished level's time, goals and score are stored with the next level's unlock; the level menu shows them on the next start. */
public class MainMenuStatsTest extends MainMenuClicks {

	// the first start, in a JVM of its own
	public static class FirstStart extends MainMenuClicks {
		@Test
		public void finishedLevelIsStored() throws Exception {
			// as on a first start: nothing stored for the game's map 2-4 (chapter 1, level 3) and the level after it
			Preferences prefs = new Lwjgl3Preferences("ninja_storage", ".prefs/");
			// Cleared straight in the preferences file and flushed before the start, so the values
			// asserted below can only come from this run's finish.
			for (String key : new String[] { PrefKeys.getLevelTimeKey(1, 3), PrefKeys.getLevelGoalCountKey(1, 3), PrefKeys.getLevelScoreKey(1, 3), PrefKeys.getLevelUnlockedKey(1, 4) })
				prefs.remove(key);
			prefs.flush();
			mApp = GdxHarness.startGame();
			try {
				mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
				Game game = (Game)mApp.currentState();
				int[] middle = mApp.call(() -> mApp.screenPixel(0, 0));
				mApp.run(() -> mApp.ninja().touchDown(middle[0], middle[1], 0, 0));	// a click on the start screen starts the level
				mApp.frames(2);
				mApp.run(() -> mApp.ninja().touchUp(middle[0], middle[1], 0, 0));
				// More than 0.5 s of level time, the bound the second start checks the stored time
				// against.
				mApp.waitFor("the level's time runs", () -> game.getLevelStats().getCurTime() > 0.5f, 600);
				LevelStats stats = mApp.call(() -> {
					game.enteredFinish(game.mPlayer);	// what the finish field calls (GdxPlayTest reaches it by jumping)
					return game.getLevelStats();
				});
				float time = mApp.call(() -> stats.getCurTime());
				// Counts the goals in state DONE: the first and third done gives 2.
				int goals = mApp.call(() -> (stats.getCurGoalState(0) == Goals.DONE ? 1 : 0) + (stats.getCurGoalState(1) == Goals.DONE ? 1 : 0) + (stats.getCurGoalState(2) == Goals.DONE ? 1 : 0));
				int score = mApp.call(() -> stats.getCurScore());
				// Delta 0: the stored time must equal the level's time exactly.
				assertEquals(time, mApp.call(() -> App.storage.getFloat(PrefKeys.getLevelTimeKey(1, 3), -1)), 0);
				assertEquals(goals, (int)mApp.call(() -> App.storage.getInt(PrefKeys.getLevelGoalCountKey(1, 3), -1)));
				assertEquals(score, (int)mApp.call(() -> App.storage.getInt(PrefKeys.getLevelScoreKey(1, 3), -1)));
				assertTrue(mApp.call(() -> App.storage.getBoolean(PrefKeys.getLevelUnlockedKey(1, 4), false)));
			} finally {
				mApp.exit();
			}
		}
	}

	@Test
	public void finishedLevelIsStoredAndShownInTheLevelMenuOnTheNextStart() throws Exception {
		// The first start, in its own JVM, must finish before this one starts.
		GdxHarness.runInOwnJvm(FirstStart.class);
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			float time = mApp.call(() -> App.storage.getFloat(PrefKeys.getLevelTimeKey(1, 3), -1));
			int score = mApp.call(() -> App.storage.getInt(PrefKeys.getLevelScoreKey(1, 3), -1));
			int goals = mApp.call(() -> App.storage.getInt(PrefKeys.getLevelGoalCountKey(1, 3), -1));
			assertTrue("the first start's finish", time > 0.5f && score >= 0 && goals >= 0);
			// Opens the main menu on the level menu for chapter 1, level 3.
			mApp.run(() -> mApp.stateManager().mainMenu(1, 3));
			LevelMenu menu = (LevelMenu)arrive(LevelMenu.class);
			Menu view = (Menu)GdxHarness.field(menu, "mStatsView");
			// Two decimals plus "s": 1.5 shows as "1.50s".
			assertEquals(new DecimalFormat("0.00").format(time) + "s", mApp.call(() -> GdxHarness.field(view, "mTimeString")));
			assertEquals("" + score, mApp.call(() -> GdxHarness.field(view, "mScoreString")));
			// Index 3 in mButtons, the same index as the stored level 3.
			assertEquals(goals, mApp.call(() -> GdxHarness.field(((Object[])GdxHarness.field(menu, "mButtons"))[3], "mGoals")));
			// Config unlocks all levels for the menu's display (Debug.unlockAllLevels); the stats hold the stored unlock
			assertTrue(mApp.call(() -> ((boolean[][])GdxHarness.field(mApp.stateManager().getGameStats(), "mUnlocked"))[1][4]));
			// The button belongs to the stats view, not to the level menu that takes the click.
			click(menu, view, MainMenu.B_STATS_GOAL1, 0.5f);	// a goal's row opens its description
			mApp.waitFor("the goal's dialog", () -> GdxHarness.field(mApp.stateManager(), "mDialog") != null, 60);
			// The dialog's title must be the stored level's first goal string.
			assertEquals(mApp.call(() -> mApp.stateManager().getGameStats().getLevelStats(1, 3).toGoalString(0)),
					mApp.call(() -> GdxHarness.field(GdxHarness.field(GdxHarness.field(mApp.stateManager(), "mDialog"), "mMenu"), "mTitle")));
		} finally {
			mApp.exit();
		}
	}
}
