package gdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: opens an LWJGL3 window on GdxTest when the first argument is "test", on GdxNinja otherwise.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ninja");
		config.setWindowedMode(800, 480);
		ApplicationListener listener = args.length > 0 && args[0].equals("test") ? new GdxTest() : new GdxNinja();
		new Lwjgl3Application(listener, config);
	}
}
