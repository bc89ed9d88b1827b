/*
 * Writes and deletes game maps as files under "maps/" in libGDX local storage, serializing each
 * MapData through an ObjectOutputStream.
 */
package gdx.fileio;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import ninja.game.fileio.MapSaver;
import ninja.game.map.MapData;

public class GdxMapSaver extends MapSaver {

    private final static String MAP_PATH = "maps/";
	private final static String MAP_EXT = ".map";

	@Override
	public void saveMap(String mapName, MapData map) {
		try {
			Gdx.files.local(MAP_PATH).mkdirs();
            // A name such as "level1" becomes "maps/" plus the separator plus "level1.map".
            // write(false) replaces any existing file, and both streams close when the block ends.
            try (OutputStream os = Gdx.files.local(MAP_PATH + File.separatorChar + mapName + MAP_EXT).write(false);
				ObjectOutputStream output = new ObjectOutputStream(os)) {
				map.save(output);
			}
		} catch (Exception e) {
			// Failures are only printed, so the caller gets no sign that saving failed.
			e.printStackTrace();
		}		
	}

	@Override
	public void deleteMap(String mapName) {
		try {
            Gdx.files.local(MAP_PATH + File.separatorChar + mapName + MAP_EXT).delete();
		} catch (Exception e) {
			System.err.println("Ninja: Error while deleting a file");
			e.printStackTrace();
		}		
	}
	
}
