/*
 * Plays map 2-4 through the listener: aim presses on the ninja and drags to a game point, and
 * release lifts the touch there, which makes him jump. Between the jumps the test collects the
 * coin, drops him onto a platform it adds, sticks him to the wall and stands him on a block before
 * the finish. At the finish it checks the win menu's texts and the stored best score, and that a
 * pause and a resume keep the same win menu. "Next" must then load level 4 of the same chapter.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.App;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.ninja.Player;
import ninja.game.entities.pathobjects.Platform;
import ninja.game.map.Path;
import ninja.game.map.PathPoint;
import ninja.game.fileio.LevelStats;
import ninja.game.model.PrefKeys;
import ninja.game.model.Score;
import ninja.game.state.Game;
import ninja.game.view.menus.ingamemenu.GameMenu;
import ninja.game.view.menus.ingamemenu.WinMenu;

import org.junit.Test;

/** Playing map 2-4: drag aims (preview trail), release jumps; the coin, a platform, the wall, the finish, the win menu (kept through a pause), "next". */
public class GdxPlayTest {

	/**
	 * A field, so that aim and release can reach the harness.
	 */
	private GdxHarness app;

	// presses on the ninja and drags to the game point (clear of the side menu's hourglasses): the game previews the jump
	private void aim(float x, float y) throws Exception {
		app.run(() -> {
			Player ninja = ((Game)app.currentState()).mPlayer;
			// Both pixels come from the same frame: the press is one unit above the ninja's
			// position, the drag ends at the target.
			int[] from = app.pixel(ninja.mPosX, ninja.mPosY + 1), to = app.pixel(x, y);
			app.ninja().touchDown(from[0], from[1], 0, 0);
			app.ninja().touchDragged(to[0], to[1], 0);
		});
		// Four frames let the game handle the drag and build its preview before it is checked.
		app.frames(4);
	}

	/**
	 * Kept apart from aim, so the preview can be checked while the touch is still held.
	 */
	private void release(float x, float y) throws Exception {
		app.run(() -> {
			int[] p = app.pixel(x, y);
			app.ninja().touchUp(p[0], p[1], 0, 0);
		});
	}

	@Test
	public void jumpsOverCoinAndWallToTheFinishThenNextLoadsMap2to5() throws Exception {
		app = GdxHarness.startGame();
		try {
			app.waitFor("the game", () -> app.currentState() instanceof Game, 600);
			Game game = (Game)app.currentState();
			Player ninja = game.mPlayer;
			// His x must be exactly 3 before the first jump.
			app.waitFor("the ninja stands at the start", () -> ninja.onFloor && ninja.mPosX == 3, 300);

			aim(7.5f, 1.5f);
			app.run(() -> {
				assertTrue("dragging", (Boolean)GdxHarness.field(game, "mDragging"));
				assertTrue("the trail shows", (Float)GdxHarness.field(game, "tailTime") > 0.1f);
				// The preview ninja's x must land within 0.2 of the target.
				assertEquals("the preview ends at the target", 7.5f, ((Ninja)GdxHarness.field(game, "previewPlayer")).mPosX, 0.2f);
			});
			release(7.5f, 1.5f);
			// The coin count reaching 0 means the single coin was taken; it adds 500 to the coin
			// score.
			app.waitFor("the coin is collected", () -> (Integer)GdxHarness.field(game.getLevelStats(), "mCoinCount") == 0, 300);
			assertEquals(500, game.getLevelStats().getSubScore(Score.COINS));

			// a five-wide platform (a path that stays at field (5,9): x 3 to 8, top 10) holds him at its edge
			app.waitFor("he stands", () -> ninja.onFloor, 300);
			// An array, so the lambdas can read the standing spot that is saved here.
			float[] stand = { ninja.mPosX, ninja.mPosY };
			app.run(() -> {
				Path path = new Path(10, 2);
				// Both points are the same, so the platform does not move.
				path.points.add(new PathPoint(0, 5, 9, 1));
				path.points.add(new PathPoint(0, 5, 9, 1));
				game.getPhysics().addEntity(new Platform(game, path), false);
				// At x 7.4 and y 10.6 he is inside the platform's span and 0.6 above its top, so
				// he falls onto it.
				ninja.mPosX = 7.4f;
				ninja.mPosY = 10.6f;
			});
			app.waitFor("he lands on the platform", () -> ninja.onFloor, 300);
			// On landing his y must be the platform's top, 10, within 0.01.
			assertEquals(10, ninja.mPosY, 0.01f);
			app.run(() -> {
				// He is put back where he stood, and the test waits until he stands there again.
				ninja.mPosX = stand[0];
				ninja.mPosY = stand[1];
			});
			app.waitFor("he stands where he was", () -> ninja.onFloor && ninja.mPosY == stand[1], 300);

			aim(15.5f, 3f);
			release(15.5f, 3f);
			// onWall must be exactly 1 after the jump at the wall.
			app.waitFor("the ninja sticks to the wall", () -> ninja.onWall == 1, 300);
			assertEquals(NinjaAnimationSystem.WALL, ninja.mAnimationPlayer.mCurrentAnimation);
			// Up to 600 frames for the slide down.
			app.waitFor("he slides down after a second", () -> ninja.onFloor, 600);

			aim(17f, 7f);
			release(17f, 7f);
			// A y above 4.9 tells the block's top from the floor.
			app.waitFor("he stands on the block", () -> ninja.onFloor && ninja.mPosY > 4.9f, 300);

			aim(28.5f, 2.5f);
			release(28.5f, 2.5f);
			app.waitFor("the finish", () -> (Boolean)GdxHarness.field(game, "mapFinished"), 300);
			GameMenu menu = (GameMenu)GdxHarness.field(game, "mGameMenu");
			// The cast requires the current menu to be the WinMenu.
			WinMenu win = (WinMenu)GdxHarness.field(menu, "mCurrentMenu");
			LevelStats stats = game.getLevelStats();
			app.run(() -> {
				Object view = GdxHarness.field(win, "mStatsView");
				assertEquals("Level 2-4", GdxHarness.field(view, "mLevelCaption"));
				assertEquals("500", ((String[])GdxHarness.field(view, "mScores"))[Score.COINS]);
				assertEquals(stats.getCurScoreString(), GdxHarness.field(view, "mScoreString"));
				// Each of the three goal strings must match the level stats.
				for (int i = 0; i < 3; i++)
					assertEquals(stats.toGoalString(i), ((String[])GdxHarness.field(view, "mGoalStrings"))[i]);
				assertTrue(stats.getBestScore() >= stats.getCurScore());
				// The best score is stored under the key for chapter 1, level 3, read with a
				// default of 0.
				assertEquals("stored", stats.getBestScore(), App.storage.getInt(PrefKeys.getLevelScoreKey(1, 3), 0));
			});
			app.run(() -> {	// the program goes to the background and back while the win menu fades in
				// Pause and resume run in the same render-thread job, with no frame between them.
				app.ninja().pause();
				app.ninja().resume();
			});
			app.waitFor("the game again", () -> app.currentState() == game, 300);
			assertSame("still the win menu", win, GdxHarness.field(menu, "mCurrentMenu"));

			// The win menu must take clicks before it is tapped.
			app.waitFor("the win menu is in", () -> menu.clickable(), 300);
			app.tap(0, 0);	// skips the score count
			app.frames(3);
			app.tap(0.4f, -0.75f);	// next
			// Next must bring level 4 within 300 frames, on the same Game object.
			app.waitFor("the next level", () -> game.getLevel() == 4, 300);
			assertEquals(1, game.getChapter());
			// On map 2-4 the field (10,0) lies in the spike pit, so here it must not kill, and no
			// spawn points may exist.
			assertTrue("map 2-5 has no spikes and no enemy", !game.getMap().getField(10, 0).isKilling() && game.getMap().getSpawnPoints().isEmpty());
		} finally {
			app.exit();
		}
	}
}
