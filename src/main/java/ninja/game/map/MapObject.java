package ninja.game.map;

/**
 * A field of a map as it is saved: field type name, variation, position, params.
 */
public class MapObject {
	private String mFieldType;
	private int mVar;
	private int mX, mY, mZ;
	private int mParams;

	public MapObject(String fieldType, int var, int x, int y, int z, int params) {
		mFieldType = fieldType;
		mVar = var;
		mX = x;
		mY = y;
		mZ = z;
		mParams = params;
	}

	public String getFieldType() {
		return mFieldType;
	}

	public int getVar() {
		return mVar;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getZ() {
		return mZ;
	}

	public int getParams() {
		return mParams;
	}
}
