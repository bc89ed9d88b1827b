/*
 * Drives the map editor through real input events. The harness turns a map cell into a window
 * pixel, and fields reads three chosen cells as one string of filled flags, so each step's effect
 * is checked in one assertion. Leaving with '#' saves to maps/2-4.map, which the test deletes
 * before and after.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Buttons;

import java.io.File;

import ninja.game.map.Map;
import ninja.game.state.Game;
import ninja.game.state.MapEditor;

import org.junit.Test;

/** '#' in the game opens the map editor on map 2-4; fields are put (left), erased (right), undone ('z'); '#' saves and goes back. */
public class MapEditorTest {

	private GdxHarness app;

	private void click(int x, int y, int button) throws Exception {
		// The +0.5 aims at the cell's centre rather than its corner.
		int[] p = app.call(() -> app.pixel(x + 0.5f, y + 0.5f));
		// The pointer moves there first, with frames between the steps, so the editor gets hover,
		// press and release in order.
		app.run(() -> app.ninja().mouseMoved(p[0], p[1]));
		app.frames(2);
		app.run(() -> app.ninja().touchDown(p[0], p[1], 0, button));
		app.frames(2);
		app.run(() -> app.ninja().touchUp(p[0], p[1], 0, button));
		app.frames(2);
	}

	private String fields(Map map) throws Exception {
		// true means filled, so "falsetruefalse" is (4,3) empty, (16,4) filled and (8,5) empty.
		return app.call(() -> "" + !map.getField(4, 3).isEmpty() + !map.getField(16, 4).isEmpty() + !map.getField(8, 5).isEmpty());
	}

	@Test
	public void editorPutsErasesUndoesSavesAndTheGameRunsOnTheSavedMap() throws Exception {
		File saved = new File("maps/2-4.map");
		// Deleting any earlier save lets the file check after '#' prove that this run wrote it;
		// File.delete removes the folder only when it is empty.
		saved.delete();
		saved.getParentFile().delete();
		app = GdxHarness.startGame();
		try {
			app.waitFor("the game state", () -> app.currentState() instanceof Game, 600);
			app.run(() -> app.ninja().keyTyped('#'));
			app.waitFor("the editor", () -> app.currentState() instanceof MapEditor, 300);
			MapEditor editor = (MapEditor)app.currentState();
			Map map = (Map)GdxHarness.field(editor, "mMap");
			assertEquals("map 2-4: the brick block at (16,4)", "falsetruefalse", fields(map));

			click(4, 3, Buttons.LEFT);
			click(16, 4, Buttons.RIGHT);
			click(8, 5, Buttons.LEFT);
			assertEquals("truefalsetrue", fields(map));
			app.run(() -> app.ninja().keyTyped('z'));
			app.frames(2);
			assertEquals("undo takes back the last field", "truefalsefalse", fields(map));

			app.run(() -> app.ninja().keyTyped('#'));
			app.waitFor("back in the game", () -> app.currentState() instanceof Game, 300);
			Game game = (Game)app.currentState();
			assertTrue("saved to the local maps folder", saved.isFile());
			assertEquals("the game runs on the saved map", "truefalsefalse", fields(game.getMap()));
			// Thirty more frames show the game stays the current state on the saved map.
			app.frames(30);
			assertSame(game, app.currentState());
		} finally {
			app.exit();
			saved.delete();
		}
	}
}
