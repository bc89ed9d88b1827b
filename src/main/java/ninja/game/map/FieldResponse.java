package ninja.game.map;

/**
 * What a line of a field type file asks the loader to do; type 0: load the texture at path.
 */
public class FieldResponse {
	private String mPath;
	private int mType;

	public FieldResponse(String path, int type) {
		mPath = path;
		mType = type;
	}

	public String getPath() {
		return mPath;
	}

	public int getType() {
		return mType;
	}
}
