/*
 * Starts the game, walks the ninja right, then opens the pause menu with Esc three times and
 * presses each of its buttons by screen position. Resume must let the frozen level time go on,
 * restart must put the ninja back at x 3 with a lower time, and back must reach the MainMenu once
 * Debug.useMainMenu is set.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import model.Debug;

import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.ingamemenu.GameMenu;
import ninja.game.view.menus.ingamemenu.PauseMenu;

import org.junit.Test;

/**
 * Esc pauses the game on map 2-4; the pause menu's buttons (screen y -0.75) are back -0.4,
 * restart 0 and resume 0.4.
 */
public class GdxPauseTest {

	private GdxHarness mApp;
	private Game mGame;

	private GameMenu menu() {
		return (GameMenu)GdxHarness.field(mGame, "mGameMenu");
	}

	/**
	 * The game's pause flag, read by reflection.
	 */
	private boolean paused() {
		return (Boolean)GdxHarness.field(mGame, "mIsPaused");
	}

	/**
	 * Shared by all three pauses: the menu and the pause flag must be set right after the key,
	 * then the test waits until the menu takes clicks, so the tap that follows is not lost.
	 */
	private void escape() throws Exception {
		mApp.run(() -> mApp.ninja().keyDown(Keys.ESCAPE));
		assertSame(PauseMenu.class, mApp.call(() -> GdxHarness.field(menu(), "mCurrentMenu").getClass()));
		assertTrue(mApp.call(this::paused));
		mApp.waitFor("the pause menu takes clicks", () -> menu().clickable(), 300);
	}

	@Test
	public void escapePausesAndThePauseMenuResumesRestartsAndGoesToTheMainMenu() throws Exception {
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			mGame = (Game)mApp.currentState();
			mApp.waitFor("the ninja stands", () -> mGame.mPlayer.onFloor, 300);
			// The ninja starts at x 3, so x 7 is four fields away.
			mApp.tapGame(7, 1.2f); // walk 4 fields right
			// Past 6.5 and no longer moving, so the pause below catches him standing.
			mApp.waitFor("the ninja walked", () -> mGame.mPlayer.mPosX > 6.5f && !mGame.mPlayer.isMoving(), 300);

			escape();
			float time = mApp.call(() -> mGame.getLevelStats().getCurTime());
			// Sixty paused frames must leave the level time unchanged, with a delta of 0.
			mApp.frames(60);
			assertEquals("the level time stands", time, mApp.call(() -> mGame.getLevelStats().getCurTime()), 0);
			// Resume is the right-hand button.
			mApp.tap(0.4f, -0.75f);
			mApp.waitFor("resumed", () -> !paused() && !menu().opened(), 300);
			mApp.waitFor("the level time goes on", () -> mGame.getLevelStats().getCurTime() > time, 300);

			escape();
			mApp.tap(0, -0.75f);
			// Restart is the middle button; he must be exactly at x 3 again.
			mApp.waitFor("restarted at the start", () -> !paused() && mGame.mPlayer.mPosX == 3.0f, 300);
			// The level time restarts, so it is lower than the time taken before the first pause.
			assertTrue(mApp.call(() -> mGame.getLevelStats().getCurTime()) < time);

			// Set on the test thread before Esc, so the back button leads to the MainMenu.
			Debug.useMainMenu = true; // as Config's state 1 (the game with its main menu) sets it
			escape();
			// Back is the left-hand button.
			mApp.tap(-0.4f, -0.75f);
			mApp.waitFor("the main menu", () -> mApp.currentState() instanceof MainMenu, 300);
		} finally {
			mApp.exit();
		}
	}
}
