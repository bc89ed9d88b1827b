package gdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import model.Debug;

import ninja.game.model.Config;

/**
 * Desktop start: opens an LWJGL3 window on GdxTest when the first argument is "test", on GdxNinja otherwise,
 * at Config's resolution, full screen when Config sets Debug.FULLSCREEN.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Config.init();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ninja");
		if (Debug.FULLSCREEN)
			config.setFullscreenMode(Lwjgl3ApplicationConfiguration.getDisplayMode());
		else
			config.setWindowedMode(Config.RESOLUTION_X, Config.RESOLUTION_Y);
		ApplicationListener listener = args.length > 0 && args[0].equals("test") ? new GdxTest() : new GdxNinja();
		new Lwjgl3Application(listener, config);
	}
}
