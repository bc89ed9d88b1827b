package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graphics.util.Camera2D;

import ninja.game.entities.Entity;
import ninja.game.entities.enemies.pursuingenemy.PursuingEnemyStateSystem;
import ninja.game.entities.enemies.swordenemy.SwordEnemy;
import ninja.game.entities.pathobjects.DiskSaw;
import ninja.game.fileio.LevelStats;
import ninja.game.map.Path;
import ninja.game.map.PathPoint;
import ninja.game.state.Game;
import ninja.game.view.menus.ingamemenu.DeathMenu;
import ninja.game.view.menus.ingamemenu.GameMenu;

import org.junit.Test;

/**
 * Death, enemies and respawn on map 2-4 (a spike pit at (9..11,0), a sword enemy at (22,1) looking right, start (3,1)); a disk saw.
 * The death menu's buttons lie at screen y -0.75: back -0.4, restart 0, respawn 0.4.
 */
public class GdxDeathAndEnemyTest {

	/**
	 * States are compared by identity with this shared system's states.
	 */
	private static final PursuingEnemyStateSystem SYSTEM = SwordEnemy.DEFAULT_STATE_SYSTEM;

	private GdxHarness mApp;
	private Game mGame;

	private void start() throws Exception {
		mApp = GdxHarness.startGame();
		mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
		mGame = (Game)mApp.currentState();
		cameraOnTheNinja();
	}

	private void cameraOnTheNinja() throws Exception {
		// Waits until the camera stands over the ninja, so game points map to the pixels the game
		// itself uses.
		mApp.waitFor("the camera follows the ninja", () ->
				Math.abs(((Camera2D)GdxHarness.field(mGame, "mCamera")).mPosX - mGame.mPlayer.mPosX) < 0.05f, 300);
	}

	private GameMenu menu() {
		return (GameMenu)GdxHarness.field(mGame, "mGameMenu");
	}

	private SwordEnemy enemy() {
		// The first sword enemy in the physics, or null when there is none.
		for (Entity e : mGame.getPhysics().mEntities)
			if (e instanceof SwordEnemy)
				return (SwordEnemy)e;
		return null;
	}

	private void waitForDeathMenu() throws Exception {
		mApp.waitFor("the ninja is dead", () -> !mGame.mPlayer.isAlive(), 600);
		// The death menu is current as soon as he dies but takes clicks only later, hence the
		// longer wait.
		assertTrue(mApp.call(() -> GdxHarness.field(menu(), "mCurrentMenu")) instanceof DeathMenu);
		mApp.waitFor("the death menu takes clicks", () -> menu().clickable(), 900);
	}

	@Test
	public void spikesAndTheEnemyKillTheNinjaTheDeathMenuRespawnsAndRestartsAndTheSwordKillsTheEnemy() throws Exception {
		start();
		try {
			// the spikes: a walk to the middle of the pit drops him in
			mApp.tapGame(10.5f, 1);
			waitForDeathMenu();
			// Dead inside the pit, between x 9 and 12.
			assertTrue("in the pit", mApp.call(() -> mGame.mPlayer.mPosX > 9 && mGame.mPlayer.mPosX < 12));
			mApp.tap(0.4f, -0.75f); // respawn
			mApp.waitFor("the ninja lives again", () -> mGame.mPlayer.isAlive(), 300);
			// Respawn puts him back on the start, x 3.
			assertEquals(3.0f, mApp.call(() -> mGame.mPlayer.mPosX), 0.01f);
			mApp.waitFor("the menu is gone", () -> !menu().opened(), 300);

			// the enemy notices him, pursues and kills him
			mApp.run(() -> mGame.mPlayer.mPosX = 25.5f); // in front of the enemy
			SwordEnemy enemy = mApp.call(this::enemy);
			// Surprised first, then pursuing.
			mApp.waitFor("the enemy notices", () -> enemy.mStateMachine.mState == SYSTEM.mSurprised, 300);
			mApp.waitFor("it pursues", () -> enemy.mStateMachine.mState == SYSTEM.mPursuing, 300);
			float[] reach = { 0 };
			mApp.waitFor("its sword kills the ninja", () -> {
				// The enemy's furthest x while it fights; starting at 22, more than 23.5 means it
				// ran toward him.
				reach[0] = Math.max(reach[0], enemy.mPosX);
				return !mGame.mPlayer.isAlive();
			}, 300);
			assertTrue("it attacked and hit", mApp.call(() -> enemy.mStabbing) > 0);
			assertTrue("it ran towards the ninja", reach[0] > 23.5f);
			waitForDeathMenu();
			mApp.tap(0, -0.75f); // restart
			// Restart builds a new enemy, so the old object is no longer the one found.
			mApp.waitFor("the level restarts", () -> mGame.mPlayer.isAlive() && enemy() != enemy, 300);
			assertEquals(3.0f, mApp.call(() -> mGame.mPlayer.mPosX), 0.01f);
			// The new enemy starts out watching.
			assertEquals(SYSTEM.mWatching, mApp.call(() -> enemy().mStateMachine.mState));

			// with his sword he kills the enemy
			mApp.tapGame(3, 1); // the first tap starts the level (on the ninja: he doesn't move)
			mApp.run(() -> mGame.mPlayer.mPosX = 19.5f); // behind the enemy
			// After the jump in x the camera has to catch up before the next tap in game
			// coordinates.
			cameraOnTheNinja();
			mApp.run(() -> mApp.ninja().keyTyped('s'));
			assertTrue(mApp.call(() -> mGame.mPlayer.hasSword()));
			SwordEnemy second = mApp.call(this::enemy);
			mApp.tapGame(22.5f, 1); // jump 3 fields to the right, into the enemy
			mApp.waitFor("the enemy dies", () -> !second.isAlive(), 300);
			LevelStats stats = mApp.call(() -> mGame.getLevelStats());
			assertEquals(0, mApp.call(() -> GdxHarness.field(stats, "mEnemyCount")));
			// One kill gives 500 points and leaves no enemy.
			assertEquals(500, mApp.call(() -> GdxHarness.field(GdxHarness.field(stats, "mCurScore"), "mScoreKills")));
			assertTrue(mApp.call(() -> mGame.mPlayer.isAlive()));

			// a big disk saw (radius 0.9) going up and down at x 5.5: its edge, 1.3 beside his middle, kills him
			mApp.run(() -> {
				Path path = new Path(9, 1);
				path.points.add(new PathPoint(0, 5, 1, 1));
				path.points.add(new PathPoint(0, 5, 2, 1));
				mGame.getPhysics().addEntity(new DiskSaw(mGame, path), false);
				mGame.mPlayer.mPosX = 4.2f;
			});
			waitForDeathMenu();
		} finally {
			mApp.exit();
		}
	}
}
