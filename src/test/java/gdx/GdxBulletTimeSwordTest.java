/*
 * Drives one started game through bullet time and the sword by sending key and touch events
 * straight to the listener on the render thread and reading private fields by reflection. Bullet
 * time is held first with left Ctrl and then with the hourglass button, while the game's
 * bulletTimeProgress is checked against the button's mWasted as it runs and recharges. Held to the
 * end, bullet time stops itself and bulletTimePossible stays off until recharging lowers the
 * progress again. Then `s` and two taps on the sword button toggle the sword, and a counting swing
 * sound shows that a tapped sword jump swings.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.App;

import com.badlogic.gdx.Input.Keys;

import ninja.game.entities.ninja.Player;
import ninja.game.model.StandardSounds;
import ninja.game.state.Game;
import ninja.game.view.menus.ingamemenu.SideMenu;
import ninja.game.view.menus.items.buttons.BulletTimeButton;
import ninja.game.view.menus.items.buttons.Button;

import org.junit.Test;

import sound.AbstractSound;

/** Bullet time with Ctrl or the hourglass, its timer running down and recharging; the sword with `s` or its button. */
public class GdxBulletTimeSwordTest {

	/**
	 * Plays of the replaced swing sound; they are counted on the render thread, and the count is
	 * read after the ninja has landed.
	 */
	private int mSwings;

	private static float progress(Game game) {
		// The field is boxed, so it is unboxed through a Float cast.
		return (Float)GdxHarness.field(game, "bulletTimeProgress");
	}

	// the window pixel of the middle of a side menu button
	private static int[] middle(GdxHarness app, Game game, int id) {
		// Reads screen state, so it is only called inside app.call.
		Button b = ((SideMenu)GdxHarness.field(game, "mSideMenu")).getButtonByID(id);
		// The mean of the button's x and y bounds is its middle in screen units, which is turned
		// into a window pixel.
		return app.screenPixel(((Float)GdxHarness.field(b, "mX1") + (Float)GdxHarness.field(b, "mX2")) / 2,
				((Float)GdxHarness.field(b, "mY1") + (Float)GdxHarness.field(b, "mY2")) / 2);
	}

	@Test
	public void ctrlAndHourglassSlowTheGameAndTheSwordToggles() throws Exception {
		GdxHarness app = GdxHarness.startGame();
		try {
			app.waitFor("the game", () -> app.currentState() instanceof Game, 600);
			Game game = (Game)app.currentState();
			Player ninja = game.mPlayer;
			BulletTimeButton glass = app.call(() -> (BulletTimeButton)((SideMenu)GdxHarness.field(game, "mSideMenu")).getButtonByID(SideMenu.B_BT_LEFT));

			app.run(() -> app.ninja().keyDown(Keys.CONTROL_LEFT));
			// Bullet time is on as soon as the key event is handled, with no frame in between.
			assertTrue(app.call(() -> game.isBulletTime()));
			app.waitFor("the hourglass runs", () -> progress(game) > 0.05f, 600);
			app.run(() -> app.ninja().keyUp(Keys.CONTROL_LEFT));
			app.run(() -> {
				assertFalse(game.isBulletTime());
				// A delta of 0 demands exact equality; both values are read in the same
				// render-thread job, so no frame runs between them.
				assertEquals("the hourglass shows it", progress(game), (Float)GdxHarness.field(glass, "mWasted"), 0);
			});
			// mIsLoading must be on while the progress falls back below 0.05.
			app.waitFor("it recharges", () -> (Boolean)GdxHarness.field(glass, "mIsLoading") && progress(game) < 0.05f, 600);
			// Recharging ends with both values at exactly 0.
			app.waitFor("recharged", () -> progress(game) == 0 && (Float)GdxHarness.field(glass, "mWasted") == 0, 600);

			int[] hourglass = app.call(() -> middle(app, game, SideMenu.B_BT_LEFT));
			app.run(() -> app.ninja().touchDown(hourglass[0], hourglass[1], 0, 0));
			// The press alone must start bullet time, and it lasts only while the touch is held.
			app.waitFor("the hourglass button holds bullet time", () -> game.isBulletTime(), 100);
			app.run(() -> app.ninja().touchUp(hourglass[0], hourglass[1], 0, 0));
			app.waitFor("released", () -> !game.isBulletTime(), 100);

			app.run(() -> app.ninja().keyDown(Keys.CONTROL_LEFT));
			// Ctrl stays down for up to 3000 frames; the test passes only if bullet time ends
			// while the key is still held.
			app.waitFor("held to the end, bullet time stops itself", () -> !game.isBulletTime(), 3000);
			app.run(() -> assertFalse((Boolean)GdxHarness.field(game, "bulletTimePossible")));
			app.run(() -> app.ninja().keyUp(Keys.CONTROL_LEFT));
			// A progress below 1 shows recharging has begun, and bulletTimePossible must be on
			// again by then.
			app.waitFor("recharging enables it again", () -> progress(game) < 1 && (Boolean)GdxHarness.field(game, "bulletTimePossible"), 600);

			app.run(() -> app.ninja().keyTyped('s'));
			// Both the sword state and the sword bone's visibility must follow the key.
			app.run(() -> assertTrue(ninja.hasSword() && ninja.mNinjaSkeleton.mSwordBone.mVisible));
			int[] swordButton = app.call(() -> middle(app, game, SideMenu.B_SWORD));
			// Each tap waits two frames, so the toggle is visible right after it.
			app.tap(swordButton);
			app.run(() -> assertFalse(ninja.hasSword() || ninja.mNinjaSkeleton.mSwordBone.mVisible));
			app.tap(swordButton);
			app.run(() -> assertTrue(ninja.hasSword()));

			// with the sword, a tap in the air spins a sword jump that swings
			app.run(() -> {
				// Sound is switched on before SWORD_SWING is replaced.
				App.soundManager.enableSound(true);
				StandardSounds.SWORD_SWING = new AbstractSound() {
					public void play() { mSwings++; }
					public void loop() { }
					public void stop() { }
				};
			});
			// A tap high above the ninja makes him jump.
			app.tapGame(4, 9);
			// He must be off the floor and above 2.5 before the second tap.
			app.waitFor("in the air", () -> !ninja.onFloor && ninja.mPosY > 2.5f, 300);
			app.run(() -> {
				// This tap goes below him, at his current x and game height 1, while he is in the
				// air.
				int[] p = app.pixel(ninja.mPosX, 1);
				app.ninja().touchDown(p[0], p[1], 0, 0);
				app.ninja().touchUp(p[0], p[1], 0, 0);
			});
			app.waitFor("landed", () -> ninja.onFloor, 300);
			// Read on the test thread after landing; one swing or more is enough.
			assertTrue("the sword jump swings", mSwings >= 1);
		} finally {
			app.exit();
		}
	}
}
