/*
 * Groups map objects under one texture name; addField appends, and getObjects hands out the live
 * list, so callers see later additions.
 */
package ninja.game.map;

import util.NonConcurrentList;

/**
 * The map objects that use one texture.
 */
public class MapObjectList {
	private String mTextureName;
	private NonConcurrentList<MapObject> mObjects = new NonConcurrentList<MapObject>();

	public MapObjectList(String textureName) {
		mTextureName = textureName;
	}

	public void addField(MapObject object) {
		mObjects.add(object);
	}

	public NonConcurrentList<MapObject> getObjects() {
		return mObjects;
	}

	public String getTextureName() {
		return mTextureName;
	}
}
