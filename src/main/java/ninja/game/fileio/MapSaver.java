/*
 * Contract for saving and deleting maps by name; subclasses supply the storage.
 */
package ninja.game.fileio;

import ninja.game.map.MapData;

public abstract class MapSaver {
	public abstract void saveMap(String mapName, MapData mapData);

	public abstract void deleteMap(String mapName);
}
