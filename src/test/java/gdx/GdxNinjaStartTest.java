/*
 * Starts the game through the launcher and waits up to 600 frames for a Game state. It checks that
 * this state is exactly a TerrainTest on chapter 1, level 3, that the start-level overlay is open
 * and that no managed libGDX texture exists. It then checks that the same state is still current
 * 60 frames later.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Texture;

import ninja.game.state.Game;
import ninja.game.state.teststates.TerrainTest;
import ninja.game.view.menus.ingamemenu.StartLevelMenu;

import org.junit.Test;

/** The desktop start: the logo (InitState) loads everything, then the game runs on map 2-4. */
public class GdxNinjaStartTest {

	@Test
	public void launcherGoesThroughInitStateIntoTheGameOnMap2to4() throws Exception {
		GdxHarness app = GdxHarness.startGame();
		try {
			app.waitFor("the game state", () -> app.currentState() instanceof Game, 600);
			Game game = (Game)app.currentState();
			// assertSame on the class, so any other Game subclass fails as well.
			assertSame(TerrainTest.class, game.getClass());
			assertEquals(1, game.getChapter());
			assertEquals(3, game.getLevel());
			Object overlay = app.call(() -> GdxHarness.field(GdxHarness.field(game, "mGameMenu"), "mCurrentMenu"));
			assertSame("the start overlay", StartLevelMenu.class, overlay.getClass());
			// The count of managed textures is read on the render thread.
			assertEquals("the image loader keeps no libGDX texture", 0, (int)app.call(() -> Texture.getNumManagedTextures()));
			app.frames(60);
			assertSame("the game keeps drawing", game, app.currentState());
		} finally {
			app.exit();
		}
	}
}
