/*
 * Starts the game through the launcher, waits for its Game state, then puts four states one after
 * another into the StateManager's GAME slot by reflection and checks that the expected state
 * becomes current and draws at least 30 frames. The poser state is also driven by touch: a press
 * on its last joint must mark a joint, and a 40-pixel drag must move that joint by the world
 * distance those pixels span. Every step that touches the program runs on the render thread
 * through the harness. The last swap sets the main menu flag, so the MainMenu is shown while the
 * Game stays in the slot.
 */
package gdx;

import static org.junit.Assert.*;

import graphics.defaults.Default2DGraphics;
import graphics.skeletons.Skeleton;
import graphics.skeletons.SkeletonEditing;
import graphics.skeletons.elements.Joint;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.function.Function;

import model.Debug;

import ninja.game.entities.Body;
import ninja.game.model.Config;
import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.state.PoserState;
import ninja.game.state.ProgramState;
import ninja.game.state.StateManager;
import ninja.game.state.teststates.PaletteTextureTest;
import ninja.game.state.teststates.VBOTests;

import org.junit.Test;

/** Config's other main states (2 poser, 4 VBOTests, 1 game behind the main menu) and the palette texture test, each swapped in as Config would pick it. */
public class ConfigStatesTest {

	// builds the state as Config.getMainState's case does, puts it in the GAME slot and starts as the StateManager does
	@SuppressWarnings("unchecked")
	private ProgramState startAsConfig(GdxHarness app, boolean mainMenu, Function<StateManager, ProgramState> create) throws Exception {
		return app.call(() -> {
			StateManager manager = app.stateManager();
			// Its returned state is dropped; only the call itself runs, and the state that is used
			// is the one create builds.
			Config.getMainState(manager);
			// Set after getMainState, so this value is the one in force when the new state is
			// built, initialised and started.
			Debug.useMainMenu = mainMenu;
			ProgramState state = create.apply(manager);
			// The state gets the manager's graphics before it is put in the slot and started.
			state.init(manager.getGraphics2D());
			((HashMap<Integer, ProgramState>)GdxHarness.field(manager, "mStates")).put(StateManager.GAME, state);
			// start is private, so it is called by reflection after the put, which means it finds
			// the new state in the GAME slot.
			Method start = StateManager.class.getDeclaredMethod("start");
			start.setAccessible(true);
			start.invoke(manager);
			return state;
		});
	}

	private void drawsFrames(GdxHarness app, Class<?> shown) throws Exception {
		// Waits up to 300 frames for the class to become current; the state is read only after
		// that, so the draw count below belongs to the shown state.
		app.waitFor(shown.getSimpleName() + " current", () -> shown.isInstance(app.currentState()), 300);
		ProgramState state = app.currentState();
		// mDrawCount must reach 30 within 300 frames, so the state has to keep drawing and not
		// merely be installed.
		app.waitFor(shown.getSimpleName() + " draws", () -> (Integer)GdxHarness.field(state, "mDrawCount") >= 30, 300);
	}

	@Test
	public void poserDragsAJointVboTestsAndTheGameBehindTheMainMenuDraw() throws Exception {
		GdxHarness app = GdxHarness.startGame();
		try {
			app.waitFor("the game state", () -> app.currentState() instanceof Game, 600);

			PoserState poser = (PoserState)startAsConfig(app, false, PoserState::new);
			drawsFrames(app, PoserState.class);
			Skeleton skeleton = ((Body)GdxHarness.field(poser, "figure")).mSkeleton;
			SkeletonEditing editing = (SkeletonEditing)GdxHarness.field(poser, "mSkeletonEditing");
			// The last joint in the skeleton's list is the one aimed at.
			Joint joint = skeleton.mJoints.get(skeleton.mJoints.size() - 1);
			// the window pixel of the joint
			int[] p = app.call(() -> app.pixel(skeleton.getJointWorldX(joint), skeleton.getJointWorldY(joint)));
			// Pointer 0 and button 0 give a plain single press.
			app.run(() -> app.ninja().touchDown(p[0], p[1], 0, 0));
			// Two frames pass so the press is handled before mMarkedJoint is read.
			app.frames(2);
			Joint picked = app.call(() -> editing.mMarkedJoint);
			assertNotNull("a joint is picked", picked);
			// Only the marked joint is followed, which need not be the aimed one.
			float[] pickedBefore = app.call(() -> new float[] {skeleton.getJointWorldX(picked), skeleton.getJointWorldY(picked)});
			// Window y grows downward, so minus 40 pixels in y is a drag upward.
			app.run(() -> app.ninja().touchDragged(p[0] + 40, p[1] - 40, 0));
			app.frames(2);
			float[] after = app.call(() -> new float[] {skeleton.getJointWorldX(picked), skeleton.getJointWorldY(picked)});
			app.run(() -> app.ninja().touchUp(p[0] + 40, p[1] - 40, 0, 0));
			// 40 pixels in world units
			float step = app.call(() -> {
				Default2DGraphics g = poser.getGraphics();
				// Normalised x spans 2 across the window, so 40 pixels are 2*40/width; with a
				// width of 800 that is 0.1, and the game distance between 0.1 and 0 is the step.
				return g.normToGameX(2f * 40 / g.mTranslator.mScreenWidth) - g.normToGameX(0);
			});
			// The tolerance is a third of the step in each axis.
			assertEquals("dragged right", pickedBefore[0] + step, after[0], step / 3);
			assertEquals("dragged up", pickedBefore[1] + step, after[1], step / 3);

			startAsConfig(app, false, VBOTests::new);
			drawsFrames(app, VBOTests.class);

			startAsConfig(app, false, PaletteTextureTest::new);
			drawsFrames(app, PaletteTextureTest.class);

			// With the main menu flag on, the Game is built but the MainMenu is expected to be the
			// current state that draws.
			Game game = (Game)startAsConfig(app, true, Game::new);
			drawsFrames(app, MainMenu.class);
			// The slot is read again on the render thread and must still hold the same Game
			// object.
			assertSame("the game behind the main menu", game, app.call(() -> ((HashMap<?, ?>)GdxHarness.field(app.stateManager(), "mStates")).get(StateManager.GAME)));
		} finally {
			app.exit();
		}
	}
}
