package gdx;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import graphics.defaults.Default2DGraphics;

import ninja.game.state.ProgramState;
import ninja.game.state.StateManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Runs a libGDX program in an LWJGL3 window (under Xvfb) and runs test code on its render thread. */
public class GdxHarness {

	private final Thread mThread;
	private volatile Throwable mFailure;

	/**
	 * The program runs on its own thread; an exception there is kept and reported by check.
	 */
	public GdxHarness(Runnable start) throws Exception {
		mThread = new Thread(start);
		mThread.setUncaughtExceptionHandler((t, e) -> mFailure = e);
		mThread.start();
		long end = System.currentTimeMillis() + 60000;
		// Gdx.graphics is null until the application sets it; frame id 2 means frames are being
		// drawn. Waits at most 60 seconds.
		while (Gdx.graphics == null || Gdx.graphics.getFrameId() < 2) {
			check(end);
			Thread.sleep(20);
		}
	}

	public static GdxHarness launch(ApplicationListener listener) throws Exception {
		return new GdxHarness(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(800, 480);
			new Lwjgl3Application(listener, config);
		});
	}

	// the game as the launcher starts it
	public static GdxHarness startGame() throws Exception {
		return new GdxHarness(() -> DesktopLauncher.main(new String[0]));
	}

	public GdxNinja ninja() {
		return (GdxNinja)Gdx.app.getApplicationListener();
	}

	public StateManager stateManager() {
		return (StateManager)field(ninja(), "mStateManager");
	}

	public ProgramState currentState() {
		return (ProgramState)field(stateManager(), "mCurrentState");
	}

	// the window pixel (x, y down) of a game point as drawn now, or of a menu point (screen units); on the render thread
	public int[] pixel(float gameX, float gameY) {
		Default2DGraphics g = stateManager().getGraphics2D();
		// Game to norm units by the inverse linear map, then scaled to screen units for
		// screenPixel.
		return screenPixel((gameX - g.normToGameX(0)) / (g.normToGameX(1) - g.normToGameX(0)) * g.getScreenRight(),
				(gameY - g.normToGameY(0)) / (g.normToGameY(1) - g.normToGameY(0)) * g.getScreenTop());
	}

	public int[] screenPixel(float x, float y) {
		Default2DGraphics g = stateManager().getGraphics2D();
		// Screen units run -right..right and -top..top: with width 800, x 0 is pixel 400 and x =
		// right is 800; y = top is row 0.
		return new int[] { Math.round((x / g.getScreenRight() + 1) * g.mTranslator.mScreenWidth / 2),
				Math.round((1 - y / g.getScreenTop()) * g.mTranslator.mScreenHeight / 2) };
	}

	// presses and releases at a window pixel
	public void tap(int[] pixel) throws Exception {
		// Down and up in one job, with no frame between; two frames then let the game handle them.
		run(() -> {
			ninja().touchDown(pixel[0], pixel[1], 0, 0);
			ninja().touchUp(pixel[0], pixel[1], 0, 0);
		});
		frames(2);
	}

	// presses and releases at a screen point (menu units)
	public void tap(float x, float y) throws Exception {
		tap(call(() -> screenPixel(x, y)));
	}

	// presses and releases at a game point, where it is drawn in that frame
	public void tapGame(float x, float y) throws Exception {
		// Mapping and touch in one job, so the pixel belongs to the frame the touch arrives in.
		run(() -> {
			int[] p = pixel(x, y);
			ninja().touchDown(p[0], p[1], 0, 0);
			ninja().touchUp(p[0], p[1], 0, 0);
		});
		frames(2);
	}

	// runs a test class in a JVM of its own (the JVM of each start of the program, as surefire forks one for each test class)
	public static void runInOwnJvm(Class<?> test) throws Exception {
		// Same Java, class path and user home as this JVM; JUnitCore exits 0 only when every test
		// passed.
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + System.getProperty("user.home"), "org.junit.runner.JUnitCore", test.getName()).redirectErrorStream(true).start();
		// The child's output is copied until it closes, which also keeps its pipe from filling.
		child.getInputStream().transferTo(System.out);
		assertEquals(test.getSimpleName() + " in its own JVM", 0, child.waitFor());
	}

	// a private field of the program, read as the test's window into its state
	public static Object field(Object owner, String name) {
		// getDeclaredField sees only a class's own fields, so superclasses are walked; a subclass
		// field shadowing one of the same name wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	// runs frames until the condition, checked on the render thread, holds
	public void waitFor(String what, Callable<Boolean> condition, int maxFrames) throws Exception {
		for (int i = 0; i < maxFrames; i++) {
			// The condition runs on the render thread before each frame, up to maxFrames frames.
			if (call(condition))
				return;
			frames(1);
		}
		throw new AssertionError("not within " + maxFrames + " frames: " + what);
	}

	private void check(long end) throws Exception {
		if (mFailure != null)
			throw new AssertionError("the program died", mFailure);
		if (!mThread.isAlive())
			throw new AssertionError("the program ended");
		if (System.currentTimeMillis() > end)
			throw new TimeoutException();
	}

	public <T> T call(Callable<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// A job's exception completes the future, so get rethrows it, wrapped, on the test thread.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(job.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				// Short polls, so a dead or ended program fails the wait at once instead of after
				// 60 seconds.
				return result.get(20, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				check(end);
			}
		}
	}

	public void run(Runnable job) throws Exception {
		call(() -> {
			job.run();
			return null;
		});
	}

	public void frames(int count) throws Exception {
		// The frame id is read on the render thread each time; the wait ends once it has grown by
		// count.
		long last = call(() -> Gdx.graphics.getFrameId()) + count;
		while (call(() -> Gdx.graphics.getFrameId()) < last)
			Thread.sleep(5);
	}

	public void exit() throws Exception {
		// Gdx.app is null when the program never came up.
		if (Gdx.app != null)
			Gdx.app.exit();
		// The join is bounded, so a hung program does not hang the test.
		mThread.join(30000);
	}

	// waits for the program to end by itself
	public boolean ended(long millis) throws InterruptedException {
		mThread.join(millis);
		return !mThread.isAlive();
	}
}
