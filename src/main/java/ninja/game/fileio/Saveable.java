package ninja.game.fileio;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ninja.game.map.MapData;

/**
 * A map element that writes itself, header first, into a map stream.
 */
public interface Saveable {
	void saveToStream(ObjectOutputStream out) throws IOException;

	/** Reads what follows the header and adds the element to the map. */
	void loadFromStream(ObjectInputStream in, MapData map) throws IOException;
}
