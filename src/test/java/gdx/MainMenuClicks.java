package gdx;

import static org.junit.Assert.assertSame;

import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.Button;
import ninja.game.view.menus.mainmenu.ChapterMenu;
import ninja.game.view.menus.mainmenu.LevelMenu;
import ninja.game.view.menus.mainmenu.StartMenu;

import javax.vecmath.Vector2f;

/** The main menu's tests: pointer clicks at its buttons, in the program that mApp started. */
public abstract class MainMenuClicks {

	protected static final int TOP = MainMenu.B_OVERLAY_TOP, LEFT = MainMenu.B_OVERLAY_LEFT, BOTTOM = MainMenu.B_OVERLAY_BOTTOM;

	protected GdxHarness mApp;

	/**
	 * From the game: mainMenu(0, 0) opens on the level menu, TOP goes to the chapter menu and LEFT
	 * goes to the start menu.
	 */
	protected void toStartMenu() throws Exception {
		mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
		mApp.run(() -> mApp.stateManager().mainMenu(0, 0));
		mApp.waitFor("the main menu", () -> mApp.currentState() instanceof MainMenu, 600);
		arrive(LevelMenu.class);
		click(overlay(), TOP, 0.5f);
		arrive(ChapterMenu.class);
		click(overlay(), LEFT, 0.5f);
		arrive(StartMenu.class);
	}

	protected Menu overlay() {
		return (Menu)GdxHarness.field(mApp.currentState(), "mOverlay");
	}

	// waits until the main menu's camera has come to rest on a menu of the given class (on a slow machine it swings about first)
	protected Menu arrive(Class<? extends Menu> type) throws Exception {
		// Counts as arrived only when mMoving is false and mCamPos is within 1e-3 of mCur.
		mApp.waitFor(type.getSimpleName(), () -> mApp.currentState() instanceof MainMenu && !(Boolean)GdxHarness.field(mApp.currentState(), "mMoving")
				&& ((Vector2f)GdxHarness.field(mApp.currentState(), "mCamPos")).epsilonEquals((Vector2f)GdxHarness.field(mApp.currentState(), "mCur"), 1e-3f), 600);
		Menu menu = (Menu)GdxHarness.field(mApp.currentState(), "mCurrent");
		assertSame(type, menu.getClass());
		return menu;
	}

	protected void click(Menu menu, int id, float fx) throws Exception {
		// The button belongs to the clicked menu itself.
		click(menu, menu, id, fx);
	}

	// a pointer click on the owner's button, at the given fraction of its width, in window pixels as the menu converts them back
	protected void click(Menu menu, Menu owner, int id, float fx) throws Exception {
		// Example: mX1 0.2, mX2 0.6 and fx 0.5 give x 0.4. The menu's centre is then subtracted
		// from x, and from the mid y, before conversion to pixels.
		int[] p = mApp.call(() -> {
			Button b = owner.getButtonByID(id);
			float x1 = (Float)GdxHarness.field(b, "mX1"), x2 = (Float)GdxHarness.field(b, "mX2");
			float y = ((Float)GdxHarness.field(b, "mY1") + (Float)GdxHarness.field(b, "mY2")) / 2;
			float sx = x1 + (x2 - x1) * fx - (Float)GdxHarness.field(menu, "mCenterX");
			return mApp.screenPixel(sx, y - (Float)GdxHarness.field(menu, "mCenterY"));
		});
		mApp.run(() -> mApp.ninja().touchDown(p[0], p[1], 0, 0));
		// Two frames between press and release, so down and up arrive in separate frames.
		mApp.frames(2);
		mApp.run(() -> mApp.ninja().touchUp(p[0], p[1], 0, 0));
	}
}
