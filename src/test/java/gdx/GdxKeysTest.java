/*
 * Starts the game and sends F1, `m`, `d` and `c` to the listener, checking that each toggles its
 * flag in the sound manager or in Debug. The spin-jump sound is replaced by one that counts its
 * plays, because the pair of F1 presses must play it exactly once.
 */
package gdx;

import static org.junit.Assert.assertEquals;

import app.App;

import com.badlogic.gdx.Input.Keys;

import model.Debug;

import ninja.game.model.StandardSounds;
import ninja.game.state.Game;

import org.junit.Test;

import sound.AbstractSound;

/** In the game, F1 toggles sound, `m` music, `d` the FPS overlay, `c` the collision boxes. */
public class GdxKeysTest {

	/**
	 * Plays of the replaced spin-jump sound.
	 */
	private int mSpins;

	/**
	 * Reads a private boolean of the shared sound manager.
	 */
	private static boolean flag(String name) {
		return (Boolean)GdxHarness.field(App.soundManager, name);
	}

	@Test
	public void f1MDAndCToggleSoundMusicFpsAndCollisions() throws Exception {
		GdxHarness app = GdxHarness.startGame();
		try {
			app.waitFor("the game", () -> app.currentState() instanceof Game, 600);
			app.run(() -> StandardSounds.SPIN_JUMP = new AbstractSound() {
				public void play() { mSpins++; }
				public void loop() { }
				public void stop() { }
			});
			// The starting values are read first so each toggle is checked against them, whatever
			// the game started with.
			boolean sound = app.call(() -> flag("mSoundEnabled"));
			boolean music = app.call(() -> flag("mMusicEnabled"));

			app.run(() -> app.ninja().keyDown(Keys.F1));
			assertEquals(!sound, app.call(() -> flag("mSoundEnabled")));
			app.run(() -> app.ninja().keyDown(Keys.F1));
			assertEquals(sound, app.call(() -> flag("mSoundEnabled")));
			// Exactly one play over both presses: the jump sound plays on the press that turns
			// sound on.
			assertEquals("the jump sound confirms when sound comes on", 1, app.call(() -> mSpins).intValue());

			app.run(() -> app.ninja().keyTyped('m'));
			assertEquals(!music, app.call(() -> flag("mMusicEnabled")));

			// Read before the keys so the toggles are compared with these values.
			boolean fps = Debug.showFPS, collisions = Debug.drawCollisions;
			app.run(() -> app.ninja().keyTyped('d'));
			app.run(() -> app.ninja().keyTyped('c'));
			assertEquals(!fps, app.call(() -> Debug.showFPS));
			assertEquals(!collisions, app.call(() -> Debug.drawCollisions));
			app.frames(10);	// the overlays draw (a drawing error ends the program)
		} finally {
			app.exit();
		}
	}
}
