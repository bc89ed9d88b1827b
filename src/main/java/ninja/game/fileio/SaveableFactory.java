/*
 * Turns a header already read from a map stream into a new element of the matching type, then lets
 * that element read its remaining fields and add itself to the map data.
 */
package ninja.game.fileio;

import java.io.IOException;
import java.io.ObjectInputStream;

import ninja.game.map.AuxObject;
import ninja.game.map.EnemySpawnPoint;
import ninja.game.map.EntityStub;
import ninja.game.map.MapData;
import ninja.game.map.MapHint;
import ninja.game.map.Path;

/**
 * Creates the map element a header stands for and lets it read itself.
 */
public class SaveableFactory {
	public static void loadSavable(int header, ObjectInputStream in, MapData mapData) throws IOException {
		Saveable s;
		switch (header) {
		case MapLoader.HEADER_ENEMY: s = new EnemySpawnPoint(0, 0, 0); break;
		case MapLoader.HEADER_MAPHINT: s = new MapHint(0, 0, ""); break;
		case MapLoader.HEADER_AUX: s = new AuxObject(null, 0, 0, 0); break;
		case MapLoader.HEADER_SAW_PATH:
		// Both path kinds share one class, which keeps the header to tell them apart.
		case MapLoader.HEADER_PLATFORM_PATH: s = new Path(header, 0); break;
		case MapLoader.HEADER_SWORD:
		case MapLoader.HEADER_HOURGLASS:
		case MapLoader.HEADER_SPIKE:
		case MapLoader.HEADER_COIN:
		case MapLoader.HEADER_CHECKPOINT:
		// The stub keeps its header, so saving writes it back under the same header.
		case MapLoader.HEADER_INFO_ITEM: s = new EntityStub(header, 0, 0, 0); break;
		// An unknown header aborts the load, because the following bytes can't be read.
		default: throw new IOException("Unknown map header: " + header);
		}
		s.loadFromStream(in, mapData);
	}
}
