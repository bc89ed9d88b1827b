/*
 * Reads field definitions line by line into FieldType objects registered by name, and reads maps
 * as Java object streams that the base class decodes. Header queries reopen the map file for a
 * chapter and level, skip to a fixed byte offset and read one value, falling back to a default on
 * any error.
 */
package gdx.fileio;

import app.App;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInputStream;

import model.TransformationFactory;

import ninja.game.fileio.MapLoader;
import ninja.game.map.FieldResponse;
import ninja.game.map.FieldType;
import ninja.game.map.MapData;

/**
 * Loads field types (fields/*.fld) and maps (maps/*.map) through libGDX's internal files.
 */
public class GdxMapLoader extends MapLoader {
	private static final String MAP_PATH = "maps/";
	private static final String FIELD_PATH = "fields/";

	@Override
	public void loadMapElements(TransformationFactory transFac) {
		// Field types load only once; later calls return at once.
		if (mElementsLoaded) return;

		super.loadMapElements(transFac);
		// The empty field type is registered before any files are read.
		mFieldTypes.put(FieldType.EMPTY, FieldType.getEmptyFieldType());

		// a folder that is only on the class path can't be listed: list it where the class path has it
		FileHandle dir = Gdx.files.internal(FIELD_PATH);
		if (dir.list().length == 0)
			dir = Gdx.files.absolute(GdxMapLoader.class.getResource("/" + FIELD_PATH).getPath());

		// Only files ending in FIELD_EXT are read.
		for (FileHandle file : dir.list(FIELD_EXT)) {
			FieldType newField = new FieldType();
			try {
				BufferedReader br = file.reader(1024);
				String line;
				while ((line = br.readLine()) != null) {
					FieldResponse resp = newField.set(line, transFac);
					// type 0: the line names the texture to load
					if (resp != null && resp.getType() == 0) {
						newField.setTexture(App.gfxLoader.getImage(resp.getPath()));
						newField.setName(file.name());
					}
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The field type is registered even after a read error, with whatever lines were
			// parsed before it.
			mFieldTypes.put(newField.getName(), newField);
		}
	}

	@Override
	public MapData loadMap(String mapName) {
		MapData loadedMap = new MapData();
		try {
			ObjectInputStream in = open(mapName);
			loadMapData(in, loadedMap);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException the map comes back unfilled or partly filled, not null.
		return loadedMap;
	}

	@Override
	public int getLevelGoals(int chapter, int level) {
		// Reads an int at byte offset 16, defaulting to 0.
		return readHeader(chapter, level, 16, false, 0);
	}

	@Override
	public int getLevelSpeedRunTime(int chapter, int level) {
		// Reads a short at byte offset 20, defaulting to 60.
		return readHeader(chapter, level, 20, true, 60);
	}

	@Override
	public int getLevelFinishTime(int chapter, int level) {
		// Reads a short at byte offset 22, defaulting to 30.
		return readHeader(chapter, level, 22, true, 30);
	}

	private ObjectInputStream open(String mapName) throws IOException {
		return new ObjectInputStream(Gdx.files.internal(MAP_PATH + mapName + MAP_EXT).read());
	}

	// reads a value of the map header (see MapData.save) at the given byte offset
	private int readHeader(int chapter, int level, int offset, boolean isShort, int defaultValue) {
		try {
			// Chapter and level are zero-based: chapter 0, level 2 opens the map named 1-3.
			ObjectInputStream in = open((chapter + 1) + "-" + (level + 1));
			// The offset counts bytes after the stream header, which the ObjectInputStream
			// constructor has already consumed.
			in.skipBytes(offset);
			int value = isShort ? in.readShort() : in.readInt();
			in.close();
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}
}
