package ninja.game;

import ninja.game.fileio.MapLoader;
import ninja.game.fileio.MapSaver;

/**
 * Game services that the platform layer sets at start up.
 */
public class NinjaApp {
	public static MapLoader mapLoader;
	public static MapSaver mapSaver;
}
