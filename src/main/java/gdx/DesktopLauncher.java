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
		ApplicationListener listener = new GdxTest();
		new Lwjgl3Application(listener, config);
	}
}
