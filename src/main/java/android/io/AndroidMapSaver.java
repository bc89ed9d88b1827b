/*
 * Overrides map saving and deleting with empty bodies, so both calls return without effect.
 */
package android.io;

import ninja.game.fileio.MapSaver;
import ninja.game.map.MapData;

public class AndroidMapSaver extends MapSaver {

	@Override
	public void saveMap(String filename, MapData map) {
	}

	@Override
	public void deleteMap(String filename) {
	}

}
