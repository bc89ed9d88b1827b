/*
 * Holds one map's contents: size, start point, two packed parameter words, tile objects grouped
 * into MapObjectLists, and lists of spawn points, hints, aux objects, entity stubs and saw and
 * platform paths. Tiles come in two ways: addField(Field, ...) keys them by field type name, or a
 * loader calls setNextTexture and setNextFieldType and then addField(variation, ...) for each tile
 * under that pair. save writes the header, then the tile objects with their markers, then each
 * list in a fixed order, ending with HEADER_EOF. setStart must have been called before save or the
 * start getters, since mStartPoint starts unset.
 */
package ninja.game.map;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;

import javax.vecmath.Point2f;

import model.Debug;

import ninja.game.NinjaApp;
import ninja.game.fileio.MapLoader;

import util.NonConcurrentList;

public class MapData {
	private int mWidth, mHeight;
	/**
	 * Tile objects grouped into one list per key; the key is a field type name or a texture name,
	 * depending on which addField put them there.
	 */
	private HashMap<String, MapObjectList> mObjectLists = new HashMap<String, MapObjectList>();
	/**
	 * Texture and field type used by the stateful addField overload; the texture starts as "" and
	 * the field type starts null.
	 */
	private String mCurrentTexture;
	private String mCurrentFieldType;

	private Point2f mStartPoint;

	private NonConcurrentList<EnemySpawnPoint> mEnemySpawnPoints = new NonConcurrentList<EnemySpawnPoint>();

	/**
	 * Read by the goal accessors.
	 */
	private int mMapParams1;
	/**
	 * Holds the speed-run time in the high 16 bits and the finish-in time in the low 16 bits.
	 */
	private int mMapParams2;

	private NonConcurrentList<MapHint> mHints = new NonConcurrentList<MapHint>();
	private NonConcurrentList<AuxObject> mAuxObjects = new NonConcurrentList<AuxObject>();

	private NonConcurrentList<EntityStub> mStubPoints = new NonConcurrentList<EntityStub>();

	private NonConcurrentList<Path> mSawPaths;
	private NonConcurrentList<Path> mPlatformPaths;


	public MapData() {
		mCurrentTexture = "";
		mSawPaths = new NonConcurrentList<Path>();
		mPlatformPaths = new NonConcurrentList<Path>();
	}

	public void setWidth(int w) {
		mWidth = w;
	}

	public void setHeight(int h) {
		mHeight = h;
	}

	public void addField(Field f, int x, int y, int z) {
		// A field with no content, no auxiliary fields and zero params adds nothing to the map.
		if (f.isEmpty() && f.getAuxiliaryFields().size() == 0 && f.getFieldParams() == 0) {
			return;
		}
		MapObjectList list = mObjectLists.get(f.getFieldType().getName());
		if (list == null) {
			list = new MapObjectList(f.getFieldType().getTexPath());
			mObjectLists.put(f.getFieldType().getName(), list);
		}
		// The object is stored with z 0 whatever z is passed.
		list.addField(new MapObject(f.getFieldType().getName(), f.getVariation(), x, y, 0, f.getFieldParams()));
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Collection<MapObjectList> getMapObjectLists() {
		return mObjectLists.values();
	}

	public void setNextTexture(String texName) {
		mCurrentTexture = texName;
	}

	public void addField(int variation, int x, int y, int z, int params) {
		// The list is keyed by the last texture given to setNextTexture, and each object takes the
		// last field type given to setNextFieldType.
		MapObjectList list = mObjectLists.get(mCurrentTexture);
		if (list == null) {
			list = new MapObjectList(mCurrentTexture);
			mObjectLists.put(mCurrentTexture, list);
			if (Debug.loadMapInfos)
				System.out.println("MD: put FieldType: " + mCurrentFieldType);
		}
		list.addField(new MapObject(mCurrentFieldType, variation, x, y, 0, params));
	}

	public void setNextFieldType(String fieldName) {
		mCurrentFieldType = fieldName;
		if (Debug.loadMapInfos)
			System.out.println("Set current fieldType: " + fieldName);
	}

	public int getStartX() {
		return (int) mStartPoint.x;
	}

	public int getStartY() {
		return (int) mStartPoint.y;
	}



	public int getMapParams1() {
		return mMapParams1;
	}

	public int getMapParams2() {
		return mMapParams2;
	}

	public void setStart(Point2f point) {
		mStartPoint = point;
	}






	public void save(ObjectOutputStream output) throws IOException {
		// The sections follow a fixed order with no count before each one, so a reader must take
		// them back in this same order.
		saveMapHeader(output);
		saveMapObjects(output);
		saveEnemySpawnPoints(output);
		saveHints(output);
		saveAuxObjects(output);
		saveEntityStubs(output);
		saveSawPaths(output);
		savePlatformPaths(output);

		// End
		output.flush();
		output.writeInt(MapLoader.HEADER_EOF);
	}

	private void saveEnemySpawnPoints(ObjectOutputStream output) throws IOException {
		for (EnemySpawnPoint sp : mEnemySpawnPoints) {
			sp.saveToStream(output);
		}
	}

	private void saveHints(ObjectOutputStream output) throws IOException {
		for (MapHint hint : mHints) {
			hint.saveToStream(output);
		}
	}

	private void saveAuxObjects(ObjectOutputStream output) throws IOException {
		for (AuxObject aux : mAuxObjects) {
			aux.saveToStream(output);
		}
	}

	private void saveEntityStubs(ObjectOutputStream output) throws IOException {
		for (EntityStub stub : mStubPoints) {
			stub.saveToStream(output);
		}
	}

	private void saveSawPaths(ObjectOutputStream output) throws IOException {
		for (Path p: mSawPaths) {
			p.saveToStream(output);
		}
	}

	private void savePlatformPaths(ObjectOutputStream output) throws IOException {
		for (Path p: mPlatformPaths) {
			p.saveToStream(output);
		}
	}

	private void saveMapHeader(ObjectOutputStream output) throws IOException {
		// Six ints, in the order a reader must take them back.
		output.writeInt(getWidth());
		output.writeInt(getHeight());
		output.writeInt(getStartX());
		output.writeInt(getStartY());
		output.writeInt(getMapParams1());
		output.writeInt(getMapParams2());
		if (Debug.loadMapInfos)
			System.out.println(" Map size: " + getWidth() + " x " + getHeight());
	}

	private void saveMapObjects(ObjectOutputStream output) throws IOException {
		Collection<MapObjectList> lists = getMapObjectLists();
		for (MapObjectList l : lists) {
			// Marker for texture set
			output.writeInt(MapLoader.HEADER_LOAD_TEXTURE);
			String texname = l.getTextureName();
			// writeChars writes two bytes per char, so the length counts chars, not bytes.
			output.writeInt(texname.length());
			output.writeChars(texname);
			if (Debug.loadMapInfos)
				System.out.println(" -  set texture: " + texname);
			// The counter only feeds the debug output of objects per field type.
			int counter = 0;
			// Starting at "" makes the first object with a non-empty field type write a field type
			// marker.
			String currentFieldType = "";
			for (MapObject o : l.getObjects()) {
				// Marker for FieldType
				if (!currentFieldType.equals(o.getFieldType())) {
					currentFieldType = o.getFieldType();
					if (counter != 0) {
						if (Debug.loadMapInfos)
							System.out.println("    (" + counter + " Objects)");
						counter = 0;
					}
					output.writeInt(MapLoader.HEADER_LOAD_FIELDTYPE);
					output.writeInt(currentFieldType.length());
					output.writeChars(currentFieldType);
					if (Debug.loadMapInfos)
						System.out.println("  + set FieldType: " + currentFieldType);
				}
				// Marker for Object
				output.writeInt(MapLoader.HEADER_LOAD_FIELD);
				output.writeInt(o.getVar());
				output.writeInt(o.getX());
				output.writeInt(o.getY());
				output.writeInt(o.getZ());
				output.writeInt(o.getParams());
				counter++;
			}
			if (counter != 0) {
				if (Debug.loadMapInfos)
					System.out.println("    (" + counter + " Objects)");
				counter = 0;
			}
		}
	}

	/**
	 * Keeps the given list itself rather than a copy, so later adds go into the caller's list; the
	 * other list setters behave the same way.
	 */
	public void setEnemySpawnPoints(
			NonConcurrentList<EnemySpawnPoint> enemySpawnPoints) {
		mEnemySpawnPoints = enemySpawnPoints;
	}

	public void addEnemySpawnPoint(EnemySpawnPoint enemySpawnPoint) {
		mEnemySpawnPoints.add(enemySpawnPoint);
	}

	public NonConcurrentList<EnemySpawnPoint> getEnemySpawnPoints() {
		return mEnemySpawnPoints;
	}

	public NonConcurrentList<MapHint> getMapHints() {
		return mHints;
	}

	public void setParams(int params1, int params2) {
		mMapParams1 = params1;
		mMapParams2 = params2;
	}

	/**
	 * Goals live in the first parameter word, shared with setParams and getMapParams1.
	 */
	public int extractGoals() {
		return mMapParams1;
	}

	public void setGoals(int goals) {
		mMapParams1 = goals;
	}


	public void setTimes(int speedRunTime, int finishInTime) {
		// Each value is cut to 16 bits and they are packed into one int, e.g. setTimes(90, 300)
		// gives 90 << 16 | 300 = 5898540; a value such as 70000 is stored as 70000 & 0xffff =
		// 4464.
		mMapParams2 = ((speedRunTime & 0x0000ffff) << 16) | (finishInTime & 0x0000ffff);
	}

	public int getSpeedRunTime() {
		// The mask after the shift removes sign-extended bits when the high value is 32768 or
		// more.
		return (mMapParams2 >> 16) & 0x0000ffff;
	}

	public int getFinishInTime() {
		return mMapParams2 & 0x0000ffff;
	}

	public void setHints(NonConcurrentList<MapHint> hints) {
		mHints = hints;
	}

	public void addMapHint(MapHint mapHint) {
		mHints.add(mapHint);
	}

	public void addAuxObject(AuxObject auxObject) {
		mAuxObjects.add(auxObject);
	}

	public void setAuxObjects(NonConcurrentList<AuxObject> mAllAux) {
		mAuxObjects = mAllAux;
	}


	/**
	 * Besides filtering, this sets each background object's type through the shared map loader,
	 * changing the objects held in mAuxObjects; the returned list is new but holds those same
	 * objects.
	 */
	public NonConcurrentList<AuxObject> getAuxBGObjects() {
		NonConcurrentList<AuxObject> toReturn = new NonConcurrentList<AuxObject>();
		for (AuxObject aux : mAuxObjects) {
			if (aux.isBackground()) {
				aux.setType(NinjaApp.mapLoader.getFieldType(aux.getTypeString()));
				toReturn.add(aux);
			}
		}
		return toReturn;
	}

	public NonConcurrentList<AuxObject> getAuxFGObjects() {
		NonConcurrentList<AuxObject> toReturn = new NonConcurrentList<AuxObject>();
		for (AuxObject aux : mAuxObjects) {
			if (!aux.isBackground()) {
				aux.setType(NinjaApp.mapLoader.getFieldType(aux.getTypeString()));
				toReturn.add(aux);
			}
		}
		return toReturn;
	}


	public void setEntityStubs(NonConcurrentList<EntityStub> mStubPoints) {
		this.mStubPoints = mStubPoints;
	}

	public void addEntityStub(EntityStub entityStub) {
		mStubPoints.add(entityStub);
	}

	public NonConcurrentList<EntityStub> getEntityStubs() {
		return mStubPoints;
	}

	public void setSawPaths(NonConcurrentList<Path> mSawPaths) {
		this.mSawPaths = mSawPaths;
	}

	public void setPlatformPaths(NonConcurrentList<Path> mPlatformPaths) {
		this.mPlatformPaths = mPlatformPaths;
	}

	public void addPath(Path path) {
		// Both checks run on their own, so a path whose type matches neither constant is not kept.
		if (path.isSawPath()) {
			mSawPaths.add(path);
		}
		if (path.isPlatformPath()) {
			mPlatformPaths.add(path);
		}
	}

	public NonConcurrentList<Path> getSawPaths() {
		return mSawPaths;
	}

	public NonConcurrentList<Path> getPlatformPaths() {
		return mPlatformPaths;
	}

}
