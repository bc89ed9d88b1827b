/*
 * Checks the settings across two program starts. The outer test first runs the nested FirstStart
 * in a JVM of its own, which clicks the sound toggle and the gore and particle controls in the
 * settings menu and checks that each value landed in App.storage. Then it starts the game again in
 * this JVM and compares the stored values with the settings, the sound manager's flags and what
 * the settings menu shows, so FirstStart must finish before any of these reads.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.App;

import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.mainmenu.SettingsMenu;

import org.junit.Test;

/** Sound, gore and particles set in the main menu's settings are stored, and the next start reads them back. */
public class MainMenuSettingsTest extends MainMenuClicks {

	// the first start, in a JVM of its own
	public static class FirstStart extends MainMenuClicks {
		@Test
		public void settingsAreStored() throws Exception {
			mApp = GdxHarness.startGame();
			try {
				toStartMenu();
				click(overlay(), BOTTOM, 0.5f);
				SettingsMenu menu = (SettingsMenu)arrive(SettingsMenu.class);
				boolean before = mApp.call(() -> mApp.stateManager().getSettings().getSoundEnabled());
				click(menu, MainMenu.B_SETTINGS_SOUND, 0.5f);
				// The fractions of each control's width, 0.25 for gore and 0.8 for particles, are
				// what the second start's bounds rest on (gore between 0.2 and 0.3, particles
				// above 0.7).
				click(menu, MainMenu.B_SETTINGS_GORE, 0.25f);
				click(menu, MainMenu.B_SETTINGS_PARTICLES, 0.8f);
				// With the old value as the default, a key that was never written reads back
				// unchanged and fails the check.
				assertNotEquals(before, mApp.call(() -> App.storage.getBoolean("k_sound", before)));
				// A delta of 0 means the stored float must equal the menu's level exactly, and -1
				// marks a missing key.
				assertEquals(mApp.call(() -> menu.getGoreLevel()), mApp.call(() -> App.storage.getFloat("k_gore", -1)), 0);
				assertEquals(mApp.call(() -> menu.getParticleLevel()), mApp.call(() -> App.storage.getFloat("k_particles", -1)), 0);
			} finally {
				mApp.exit();
			}
		}
	}

	@Test
	public void settingsAreStoredAndReadBackOnTheNextStart() throws Exception {
		GdxHarness.runInOwnJvm(FirstStart.class);
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			boolean sound = mApp.call(() -> App.storage.getBoolean("k_sound", false));
			float gore = mApp.call(() -> App.storage.getFloat("k_gore", -1));
			float particles = mApp.call(() -> App.storage.getFloat("k_particles", -1));
			assertTrue("the first start's clicks", gore < 0.3f && gore > 0.2f && particles > 0.7f);
			assertEquals(sound, mApp.call(() -> mApp.stateManager().getSettings().getSoundEnabled()));
			// The one sound setting drives both the sound and the music flag.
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
}
