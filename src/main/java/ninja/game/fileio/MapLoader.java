/*
 * Base for map sources: it keeps field types by name and reads a map's binary body from an
 * ObjectInputStream into MapData. loadMapData reads six leading ints (width, height, start x and
 * y, two params), then loops over records, each tagged by an int, until HEADER_EOF. Field-type and
 * texture records set a name on MapData, field records carry five ints, and every other tag goes
 * to SaveableFactory.loadSavable. Strings use an int length followed by that many chars, the
 * layout writeString and readStr share. Subclasses supply map loading and per-level goals and
 * times.
 */
package ninja.game.fileio;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Set;

import javax.vecmath.Point2f;

import model.Debug;
import model.TransformationFactory;

import ninja.game.map.FieldType;
import ninja.game.map.MapData;

public abstract class MapLoader {
	protected final static String FIELD_EXT = ".fld";
	protected final static String MAP_EXT = ".map";
	
	public final static int HEADER_EOF = -1;
	/**
	 * HEADER_START only seeds the loop variable; it shares value 0 with HEADER_ENEMY, which
	 * reaches SaveableFactory through the default branch.
	 */
	public final static int HEADER_START = 0;
	public final static int HEADER_ENEMY = 0;
	public final static int HEADER_LOAD_FIELDTYPE = 1;
	public final static int HEADER_LOAD_FIELD = 2;
	public final static int HEADER_LOAD_TEXTURE = 3;
	public final static int HEADER_MAPHINT = 4;
	public final static int HEADER_AUX = 5;
	public final static int HEADER_SWORD = 6;
	public final static int HEADER_ENTITY_STUB = 7;
	public final static int HEADER_PATH_POINT = 8;
	public final static int HEADER_SAW_PATH = 9;
	public final static int HEADER_PLATFORM_PATH = 10;
	public final static int HEADER_HOURGLASS = 11;
	public final static int HEADER_SPIKE = 12;
	public final static int HEADER_COIN = 13;
	public final static int HEADER_CHECKPOINT = 14;
	public final static int HEADER_INFO_ITEM = 15;
	
	/**
	 * Starts empty, and getFieldType and getDefaultWall return null for any name not in it.
	 */
	protected HashMap<String, FieldType> mFieldTypes;
	
	public MapLoader() {
		mFieldTypes = new HashMap<String, FieldType>();
	}
	
	protected boolean mElementsLoaded = false;
	/**
	 * Only sets mElementsLoaded.
	 */
	public void loadMapElements(TransformationFactory transFactory) {
		mElementsLoaded = true;
	}
	
	public abstract MapData loadMap(String mapName);

	public abstract int getLevelGoals(int chapterId, int mapId);
	
	public abstract int getLevelSpeedRunTime(int chapterId, int mapId);

	public abstract int getLevelFinishTime(int chapterId, int mapId); 
	
	public Set<String> getLoadedFields() {
		// Returns the map's live key view, so later changes to mFieldTypes show through it.
		return mFieldTypes.keySet();
	}
	
	public FieldType getFieldType(String name) {
		// A miss only logs the known names; the null from get is still returned.
		if (!mFieldTypes.containsKey(name)) {
			System.err.println("ARL: FieldType: " + name + " not found/put to\n\n it only contains:");
			for(FieldType i : mFieldTypes.values())
				System.out.println(" - Name: " + i.getName());
		}
		return mFieldTypes.get(name);
	}

	
	public FieldType getDefaultWall() {
		FieldType toReturn = mFieldTypes.get(FieldType.getDefaultType());
		if (toReturn == null)
			System.err.println("ARL: getDefWall type was null");
		return toReturn;
	}
	
	protected void loadMapData(ObjectInputStream in, MapData mapData) throws IOException {
		// The read order must match the writer exactly: width, height, start x, start y, then two
		// params, each an int.
		mapData.setWidth(in.readInt());
		mapData.setHeight(in.readInt());
		mapData.setStart(new Point2f(in.readInt(), in.readInt()));
		mapData.setParams(in.readInt(), in.readInt());
		
		if (Debug.loadMapInfos)
			System.out.println("mapsize: " + mapData.getWidth() + " x " + mapData.getHeight());
		
		if (Debug.loadMapInfos)
			System.out.println("Start: " + mapData.getStartX() + " " + mapData.getStartY() + "; MapParams-1: "
					+ mapData.getMapParams1() + " -2: " + mapData.getMapParams2());

		int header = HEADER_START;
		int length = 0;
		char[] chars = null;
		// Any tag not handled below, unknown ones included, goes to SaveableFactory; a stream that
		// ends before HEADER_EOF makes readInt throw.
		while ((header = in.readInt()) != HEADER_EOF) {

			switch (header) {
			case HEADER_LOAD_FIELDTYPE:
				length = in.readInt();
				// Length-prefixed chars, the same layout as readStr; a negative length makes the
				// array allocation throw.
				chars = new char[length];
				for (int i = 0; i < length; i++)
					chars[i] = in.readChar();

				mapData.setNextFieldType(String.copyValueOf(chars));
				if (Debug.loadMapInfos)
					System.out.println("H_FieldType: " + String.copyValueOf(chars));
				break;
				
			case HEADER_LOAD_FIELD:
				// Five ints in this fixed order: variant, x, y, z, param.
				final int variant = in.readInt();
				final int x = in.readInt();
				final int y = in.readInt();
				final int z = in.readInt();
				final int param = in.readInt();
						
				mapData.addField(variant, x, y, z, param);

				if (Debug.loadMapInfos)
					System.out.println("H_LoadField: xyz,p: " + x + " " + y + " " + z + ", " + param + ", var: " + variant);

				break;
				
			case HEADER_LOAD_TEXTURE:
				length = in.readInt();
				chars = new char[length];
				for (int i = 0; i < length; i++)
					chars[i] = in.readChar();

				mapData.setNextTexture(String.copyValueOf(chars));
				if (Debug.loadMapInfos)
					System.out.println("H_Texture: " + String.copyValueOf(chars));
				break;
				
			default: SaveableFactory.loadSavable(header, in, mapData); break;
			}
		}
	}


	public static void writeString(ObjectOutputStream out, String str) throws IOException {
		// Writes the length as an int, then each char as two bytes, so "ab" takes 4 + 4 = 8 bytes.
		out.writeInt(str.length());
		for (int j = 0; j < str.length(); ++j) {
			out.writeChar(str.charAt(j));
		}
	}
	
	public static String readStr(ObjectInputStream in) throws IOException {
		int len = in.readInt();
		char[] res = new char[len];
		for (int i = 0; i < len; i++)
			res[i] = in.readChar();
		
		return String.copyValueOf(res);
	}
}
