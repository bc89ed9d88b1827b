package android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.App;

import gdx.GdxHarness;

import java.util.Arrays;

import javax.vecmath.Point2f;

import ninja.game.NinjaApp;
import ninja.game.map.Map;

import ninja.game.state.Game;
import ninja.game.state.ProgramState;
import ninja.game.state.teststates.TerrainTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Android start under Robolectric: the test calls the Renderer's callbacks, as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
public class NinjaActivityTest {

	private NinjaActivity mActivity;

	private ProgramState state() {
		return (ProgramState)GdxHarness.field(mActivity.mStateManager, "mCurrentState");
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++)
			mActivity.onDrawFrame(null);
	}

	private void waitFor(String what, java.util.function.BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			frames(1);
		assertTrue("waited for " + what, condition.getAsBoolean());
	}

	@Test
	public void activityGoesThroughInitStateIntoTheGameOnMap2to4() {
		mActivity = Robolectric.buildActivity(NinjaActivity.class).setup().get();
		mActivity.onSurfaceCreated(null, null);
		mActivity.onSurfaceChanged(null, 800, 480);
		waitFor("the game state", () -> state() instanceof Game, 600);
		Game game = (Game)state();
		assertSame(TerrainTest.class, game.getClass());
		assertEquals(1, game.getChapter());
		assertEquals(3, game.getLevel());
		// read from the assets: a texture through AndroidGFXLoader, the field types and map 2-4 through AndroidMapLoader
		assertEquals(256, App.gfxLoader.getImage("tex_basic").getWidth());
		assertTrue(NinjaApp.mapLoader.getLoadedFields().containsAll(Arrays.asList("field_brick.fld", "field_spikes.fld")));
		Map map = game.getMap();
		assertEquals(new Point2f(3, 1), map.getStart());
		assertTrue("brick block", map.isObstacle(16, 4) && !map.isObstacle(16, 5));
		assertTrue("spikes", map.isKilling(10, 0));
		frames(60);
		assertSame("the game keeps drawing", game, state());
	}
}
