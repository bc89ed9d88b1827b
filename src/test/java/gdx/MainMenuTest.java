/*
 * Walks one session through the main menu with pointer clicks. Escape opens the pause menu, and
 * its back button leaves for the main menu. The overlay's arrows then move between the level,
 * chapter, start and about menus, and the play buttons pick chapter 0, level 2 and start it. From
 * a second trip to the start menu, the exit menu ends the program. Each arrive both waits for the
 * camera to settle and asserts the menu's class, so clicks go to a menu at rest.
 */
package gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import model.Debug;

import ninja.game.state.Game;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.ingamemenu.GameMenu;
import ninja.game.view.menus.ingamemenu.PauseMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.mainmenu.AboutMenu;
import ninja.game.view.menus.mainmenu.ChapterMenu;
import ninja.game.view.menus.mainmenu.ExitMenu;
import ninja.game.view.menus.mainmenu.LevelMenu;
import ninja.game.view.menus.mainmenu.StartMenu;

import org.junit.Test;

/** The main menu, reached from the game, driven by pointer clicks at its buttons. */
public class MainMenuTest extends MainMenuClicks {

	@Test
	public void pauseMenuLeadsToTheMainMenuThroughChaptersAboutAndLevelsBackIntoPlayAndExitEndsTheProgram() throws Exception {
		mApp = GdxHarness.startGame();
		try {
			mApp.waitFor("the game state", () -> mApp.currentState() instanceof Game, 600);
			mApp.run(() -> Debug.useMainMenu = true);	// Config's game (state 1) has the main menu; TerrainTest's pause back would exit
			mApp.run(() -> mApp.ninja().keyDown(Keys.ESCAPE));
			GameMenu gameMenu = (GameMenu)GdxHarness.field(mApp.currentState(), "mGameMenu");
			// A click before the pause menu is current and clickable could go unanswered, so both
			// conditions are awaited.
			mApp.waitFor("the pause menu", () -> GdxHarness.field(gameMenu, "mCurrentMenu") instanceof PauseMenu && gameMenu.clickable(), 600);
			click((Menu)GdxHarness.field(gameMenu, "mCurrentMenu"), GameMenu.B_PAUSE_BACK, 0.5f);
			mApp.waitFor("the main menu", () -> mApp.currentState() instanceof MainMenu, 600);
			// The main menu opens on the level menu, here at chapter 1.
			assertEquals(1, ((LevelMenu)arrive(LevelMenu.class)).getChapter());
			click(overlay(), TOP, 0.5f);
			assertEquals(1, ((ChapterMenu)arrive(ChapterMenu.class)).getChapter());
			click(overlay(), LEFT, 0.5f);
			// LEFT steps the chapter menu down from 1 to 0, and at chapter 0 the same button leads
			// on to the start menu.
			assertEquals(0, ((ChapterMenu)arrive(ChapterMenu.class)).getChapter());
			click(overlay(), LEFT, 0.5f);
			arrive(StartMenu.class);
			click(overlay(), TOP, 0.5f);
			arrive(AboutMenu.class);
			click(overlay(), BOTTOM, 0.5f);
			click(arrive(StartMenu.class), MainMenu.B_START_PLAY, 0.5f);
			click(arrive(ChapterMenu.class), MainMenu.B_CHAPTER_SELECT, 0.5f);
			Menu levels = arrive(LevelMenu.class);
			click(levels, MainMenu.B_LEVEL_2, 0.5f);
			// B_LEVEL_2 selects level 1, because levels count from 0, as the game's getLevel below
			// confirms.
			mApp.waitFor("level 2 selected", () -> ((LevelMenu)levels).getLevel() == 1, 60);
			click(levels, MainMenu.B_LEVEL_PLAY, 0.5f);	// the selected level's button plays it
			mApp.waitFor("the game again", () -> mApp.currentState() instanceof Game, 600);
			Game game = (Game)mApp.currentState();
			assertEquals(0, game.getChapter());
			assertEquals(1, game.getLevel());

			toStartMenu();
			click(overlay(), LEFT, 0.5f);
			click(arrive(ExitMenu.class), MainMenu.B_EXIT_EXIT, 0.5f);
			// ended waits up to 30000 for the program to stop after the exit button.
			assertTrue("the program ends", mApp.ended(30000));
		} finally {
			mApp.exit();
		}
	}
}
