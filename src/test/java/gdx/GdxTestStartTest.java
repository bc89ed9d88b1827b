/*
 * Runs the launcher with the argument "test" on its own thread while System.out is captured, and
 * polls every 50 ms for up to a minute until the third GdxTest frame line appears or the thread
 * ends. The finally block exits the application, restores the console and prints the captured
 * output before the line count is asserted.
 */
package gdx;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.Test;

/** The launcher's "test" start: GdxTest draws 6 x 11 sprites in one batch and prints its line each frame. */
public class GdxTestStartTest {

	@Test
	public void launcherRunsGdxTestAndPrintsItsLine() throws Exception {
		// The real console is kept so it can be restored in the finally block.
		PrintStream console = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush is on, so every printed line reaches the buffer at once.
		System.setOut(new PrintStream(captured, true));
		Thread app = new Thread(() -> DesktopLauncher.main(new String[] {"test"}));
		app.start();
		// With (?m), ^ and $ match at each line, so each frame's line counts once; any fps number
		// matches.
		Pattern line = Pattern.compile("(?m)^66 rects: \\d+ fps using GdxTest with gdx graphics$");
		try {
			long end = System.currentTimeMillis() + 60000;
			// skip(2) followed by findAny is true only once a third match exists; the loop also
			// stops if the launcher thread ends or the minute runs out.
			while (!line.matcher(captured.toString()).results().skip(2).findAny().isPresent() && app.isAlive()
					&& System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
		} finally {
			// Gdx.app may still be null if the launcher failed before creating the application.
			if (Gdx.app != null) {
				Gdx.app.exit();
			}
			// Up to 20 seconds for the application thread to end before the output is restored.
			app.join(20000);
			// The console comes back first, then the captured text is replayed so it shows in the
			// test log.
			System.setOut(console);
			System.out.print(captured);
		}
		// The lines are counted again over the complete captured text.
		assertTrue("three frames print the GdxTest line", line.matcher(captured.toString()).results().count() >= 3);
	}
}
