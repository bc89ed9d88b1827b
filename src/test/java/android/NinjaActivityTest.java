/*
 * Runs the Android game under Robolectric, with the test thread standing in for the GL thread:
 * start() builds and resumes NinjaActivity, then calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame itself, so every state change happens between two calls the test makes. Touches and
 * keys go through dispatchTouchEvent and dispatchKeyEvent, each followed by rendered frames so the
 * game reacts before the next input. Private state such as the current state, menus and button
 * rects is read by reflection through GdxHarness.field. The tests cover loading into the level, an
 * aimed jump, settings stored in SharedPreferences and read by a new activity, the jump sound, and
 * pausing and resuming.
 */
package android;

import static gdx.GdxHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.App;

import graphics.defaults.Default2DGraphics;

import java.io.FileDescriptor;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.vecmath.Point2f;

import model.Debug;

import ninja.game.NinjaApp;
import ninja.game.entities.ninja.Player;
import ninja.game.fileio.LevelStats;
import ninja.game.map.Map;
import ninja.game.model.StandardSounds;
import ninja.game.model.StandardTextures;
import ninja.game.state.Game;
import ninja.game.state.InitState;
import ninja.game.state.MainMenu;
import ninja.game.state.ProgramState;
import ninja.game.state.ResumeState;
import ninja.game.state.teststates.TerrainTest;
import ninja.game.view.menus.ingamemenu.GameMenu;
import ninja.game.view.menus.ingamemenu.PauseMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.Button;
import ninja.game.view.menus.mainmenu.ChapterMenu;
import ninja.game.view.menus.mainmenu.LevelMenu;
import ninja.game.view.menus.mainmenu.SettingsMenu;
import ninja.game.view.menus.mainmenu.StartMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

/** The Android game under Robolectric (landscape, as the manifest asks): the test calls the Renderer's callbacks itself, as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class NinjaActivityTest {

	private ActivityController<NinjaActivity> mController;
	private NinjaActivity mActivity;

	// builds and resumes the Activity, then renders the frames that the start needs
	private void start() {
		// setup() takes the activity through create, start and resume; the surface callbacks only
		// come after.
		mController = Robolectric.buildActivity(NinjaActivity.class).setup();
		mActivity = mController.get();
		surface();
		// Before any frame the state manager is still in InitState; the game state appears only
		// after frames are drawn.
		assertSame(InitState.class, state().getClass());
		waitFor("the game state", () -> state() instanceof Game, 600);
	}

	// what the GL thread does when the surface comes (again)
	private void surface() {
		mActivity.onSurfaceCreated(null, null);
		// The view's laid-out size is passed, so the game's screen size and touch()'s pixel
		// mapping agree.
		mActivity.onSurfaceChanged(null, mActivity.mView.getWidth(), mActivity.mView.getHeight());
	}

	private ProgramState state() {
		return (ProgramState)field(mActivity.mStateManager, "mCurrentState");
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++)
			mActivity.onDrawFrame(null);
	}

	private void waitFor(String what, BooleanSupplier condition, int maxFrames) {
		// The condition is checked before each frame, so one already true draws no frame; after
		// maxFrames frames without it the assert fails naming what was awaited.
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			frames(1);
		assertTrue("waited for " + what, condition.getAsBoolean());
	}

	// a touch on the view at a point of the screen in -1..1, y up
	private void touch(int action, float x, float y) {
		// Maps -1..1 onto pixels with y flipped: on an 800 by 480 view, (0.5, 0.5) becomes pixel
		// (600, 120).
		MotionEvent e = MotionEvent.obtain(0, 0, action, (x + 1) * mActivity.mView.getWidth() / 2, (1 - y) * mActivity.mView.getHeight() / 2, 0);
		mActivity.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	// a touch at the pixel where the game point is drawn now
	private void touchGame(int action, float gameX, float gameY) {
		Default2DGraphics g = mActivity.mStateManager.getGraphics2D();
		// Inverts the linear mapping from normalised to game coordinates: with normToGameX(0) = 5
		// and normToGameX(1) = 12, gameX 8.5 gives (8.5 - 5) / 7 = 0.5.
		touch(action, (gameX - g.normToGameX(0)) / (g.normToGameX(1) - g.normToGameX(0)), (gameY - g.normToGameY(0)) / (g.normToGameY(1) - g.normToGameY(0)));
	}

	// a tap on the menu's button, at the fraction fx of its width
	private void tap(Menu menu, int id, float fx) {
		Button b = menu.getButtonByID(id);
		Default2DGraphics g = mActivity.mStateManager.getGraphics2D();
		float x1 = (Float)field(b, "mX1"), x2 = (Float)field(b, "mX2");
		// Subtracting the menu's centre gives an offset from the screen's middle; dividing by the
		// right (and top) screen edge turns it into the -1..1 range touch() takes, the y being the
		// button's vertical middle.
		float x = (x1 + (x2 - x1) * fx - (Float)field(menu, "mCenterX")) / g.getScreenRight();
		float y = (((Float)field(b, "mY1") + (Float)field(b, "mY2")) / 2 - (Float)field(menu, "mCenterY")) / g.getScreenTop();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void back() {
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Two frames let the game handle both key events.
		frames(2);
	}

	// waits until the main menu's camera has come to rest on a menu of the given class
	private Menu arrive(Class<? extends Menu> type) {
		// mMoving false means the camera has stopped; the menu it rests on must then be exactly
		// the asked class.
		waitFor(type.getSimpleName(), () -> state() instanceof MainMenu && !(Boolean)field(state(), "mMoving"), 600);
		Menu menu = (Menu)field(state(), "mCurrent");
		assertSame(type, menu.getClass());
		return menu;
	}

	private GameMenu gameMenu(Game game) {
		return (GameMenu)field(game, "mGameMenu");
	}

	// aims from the ninja up to the right and lets go
	private Player jump(Game game) {
		Player ninja = game.mPlayer;
		// Touches are only sent once the level's start screen is gone.
		waitFor("the start screen to go", () -> !gameMenu(game).showsStartScreen(), 600);
		float x = ninja.mPosX;
		// Down two units right of the ninja at height 3, then a move one unit up and right, which
		// must start aiming (mDragging); the up at the same point releases the jump.
		touchGame(MotionEvent.ACTION_DOWN, x + 2, 3);
		touchGame(MotionEvent.ACTION_MOVE, x + 3, 4);
		assertTrue("aiming", (Boolean)field(game, "mDragging"));
		touchGame(MotionEvent.ACTION_UP, x + 3, 4);
		return ninja;
	}

	@Test
	public void activityGoesThroughInitStateIntoTheGameOnMap2to4() {
		start();
		Game game = (Game)state();
		assertSame(TerrainTest.class, game.getClass());
		// Chapter and level are zero-based, so 1 and 3 are map 2-4 of the test's name.
		assertEquals(1, game.getChapter());
		assertEquals(3, game.getLevel());
		// read from the assets: a texture through AndroidGFXLoader, the field types and map 2-4 through AndroidMapLoader
		assertEquals(256, App.gfxLoader.getImage("tex_basic").getWidth());
		assertTrue("a shader keeps its line breaks", App.gfxLoader.getShader("skeleton_vertex").startsWith("uniform mat4 projTransform;\nattribute vec4 vPosition;\n"));
		assertTrue(NinjaApp.mapLoader.getLoadedFields().containsAll(Arrays.asList("field_brick.fld", "field_spikes.fld")));
		Map map = game.getMap();
		assertEquals(new Point2f(3, 1), map.getStart());
		// Brick at (16, 4) with free space directly above it.
		assertTrue("brick block", map.isObstacle(16, 4) && !map.isObstacle(16, 5));
		assertTrue("spikes", map.isKilling(10, 0));
		// Sixty frames without the state changing show the game keeps running.
		frames(60);
		assertSame("the game keeps drawing", game, state());
	}

	@Test
	public void touchDownDragUpMakesTheNinjaJump() {
		start();
		Player ninja = jump((Game)state());
		// Aiming up and to the right gives both velocity components positive.
		assertTrue("jump velocity", ninja.mVelY > 0 && ninja.mVelX > 0);
		frames(20);
		// The start is at x 3, so passing 4 within 20 frames shows the ninja moved.
		assertTrue("left the start", ninja.mPosX > 4);
	}

	@Test
	public void settingChangedInTheSettingsMenuIsStoredAndReadByANewActivity() {
		start();
		Debug.useMainMenu = true;	// Config's game (state 1) has the main menu; TerrainTest's pause back would exit
		Game game = (Game)state();
		back();
		// clickable() makes the test wait until the opened pause menu accepts taps.
		waitFor("the pause menu", () -> field(gameMenu(game), "mCurrentMenu") instanceof PauseMenu && gameMenu(game).clickable(), 600);
		tap((Menu)field(gameMenu(game), "mCurrentMenu"), GameMenu.B_PAUSE_BACK, 0.5f);
		arrive(LevelMenu.class);
		back();
		arrive(ChapterMenu.class);
		back();
		arrive(StartMenu.class);
		// The bottom button of the main menu's overlay leads to the settings.
		tap((Menu)field(state(), "mOverlay"), MainMenu.B_OVERLAY_BOTTOM, 0.5f);
		SettingsMenu menu = (SettingsMenu)arrive(SettingsMenu.class);
		boolean before = mActivity.mStateManager.getSettings().getSoundEnabled();
		tap(menu, MainMenu.B_SETTINGS_SOUND, 0.5f);
		// Tapping a quarter of the way along the gore button sets a level the asserts below expect
		// between 0.2 and 0.3.
		tap(menu, MainMenu.B_SETTINGS_GORE, 0.25f);
		// Read straight from the "storage" preferences; the default "before" makes a missing key
		// fail the assert below.
		boolean sound = mActivity.getSharedPreferences("storage", Context.MODE_PRIVATE).getBoolean("k_sound", before);
		// The default -1 makes a missing key fail the range check.
		float gore = mActivity.getSharedPreferences("storage", Context.MODE_PRIVATE).getFloat("k_gore", -1);
		assertNotEquals(before, sound);
		assertEquals(menu.getGoreLevel(), gore, 0);
		assertTrue(gore > 0.2f && gore < 0.3f);
		// Full teardown, so the second start() builds a new activity that must read the stored
		// values.
		mController.pause().stop().destroy();

		start();
		assertEquals(sound, mActivity.mStateManager.getSettings().getSoundEnabled());
		// The sound manager's own flag must also take the stored setting.
		assertEquals(sound, field(App.soundManager, "mSoundEnabled"));
		assertEquals(gore, mActivity.mStateManager.getSettings().getGoreLevel(), 0);
	}

	// Robolectric's SoundPool leaves the native load of an asset's file descriptor undone (it answers 0 and never reports
	// the sample loaded): this numbers the samples and reports them loaded on the main looper, as the device does
	@Implements(SoundPool.class)
	public static class ShadowAssetSoundPool extends ShadowSoundPool {
		@RealObject private SoundPool mPool;
		private SoundPool.OnLoadCompleteListener mListener;
		private int mLastId;

		@Implementation
		protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
			mListener = listener;
		}

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			// Ids count up from 1 for each load, unlike the 0 Robolectric's SoundPool gives for a
			// file descriptor load.
			int id = ++mLastId;
			// Posted to the main looper, so the reports arrive only when the test idles it.
			new Handler(Looper.getMainLooper()).post(() -> mListener.onLoadComplete(mPool, id, 0));
			return id;
		}
	}

	@Test
	@Config(shadows = ShadowAssetSoundPool.class)
	public void aJumpPlaysItsSound() throws Exception {
		start();
		ShadowLooper.idleMainLooper();	// the pool's load-complete reports
		ShadowSoundPool pool = Shadow.extract(field(App.soundManager, "mSoundPool"));
		// Sounds played while starting are cleared, so only the jump's sounds remain.
		pool.clearPlayed();
		jump((Game)state());
		frames(10);
		// The id StandardSounds.SPIN_JUMP got from the pool when it was loaded.
		int spinJump = (Integer)field(StandardSounds.SPIN_JUMP, "mSoundId");
		assertTrue("the jump sound played", ((List<?>)field(pool, "playedSounds")).stream().anyMatch(p -> ((ShadowSoundPool.Playback)p).soundId == spinJump));
	}

	@Test
	public void backOpensThePauseMenuAndPauseResumeOfTheActivityPauseAndResumeTheGame() {
		start();
		Game game = (Game)state();
		waitFor("the start screen to go", () -> !gameMenu(game).showsStartScreen(), 600);
		back();
		waitFor("the pause menu", () -> field(gameMenu(game), "mCurrentMenu") instanceof PauseMenu && gameMenu(game).clickable(), 600);
		assertTrue("game paused", (Boolean)field(game, "mIsPaused"));
		back();
		// A second back resumes play at once, without a frame.
		assertFalse("back again goes on playing", (Boolean)field(game, "mIsPaused"));
		waitFor("the menu to go", () -> !gameMenu(game).opened(), 600);

		mController.pause();
		// Pausing the activity opens the pause menu and pauses the game without any frame being
		// drawn.
		assertTrue("the pause menu at once", gameMenu(game).opened() && field(gameMenu(game), "mCurrentMenu") instanceof PauseMenu);
		assertTrue("game paused", (Boolean)field(game, "mIsPaused"));
		long t = game.getCurGameTime();
		LevelStats stats = game.getLevelStats();
		float levelTime = stats.getCurTime();
		assertTrue("the level's time runs", levelTime > 0);
		mController.resume();
		// After resume the surface is created again, as on a device, and the state manager first
		// passes through ResumeState.
		surface();
		assertSame(ResumeState.class, state().getClass());
		waitFor("the game again", () -> state() == game, 600);
		// Neither the game time nor the level's time moved while the activity was paused.
		assertEquals("no game time passed", t, game.getCurGameTime());
		assertEquals("the level's time kept", levelTime, stats.getCurTime(), 0);
		// After the reload, the brick field type holds the current BASIC texture.
		assertSame("the map binds the reloaded texture", StandardTextures.BASIC, NinjaApp.mapLoader.getFieldType("field_brick.fld").getTexture());
		tap((Menu)field(gameMenu(game), "mCurrentMenu"), GameMenu.B_PAUSE_RESUME, 0.5f);
		frames(30);
		assertFalse(gameMenu(game).opened());
		// After the resume button and 30 frames, game time advances again.
		assertTrue("the game runs again", game.getCurGameTime() > t);
	}
}
