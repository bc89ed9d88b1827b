/*
 * Stores floats, ints and booleans under string keys in the libGDX Preferences store named
 * ninja_storage. Reads return the given default when a key is absent.
 */
package gdx.fileio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import ninja.game.fileio.DataStorage;

/**
 * {@link DataStorage} on libGDX Preferences; every put is flushed so it survives a restart.
 */
public class GdxDataStorage extends DataStorage {

	private static final String FILE = "ninja_storage";

	private Preferences mPrefs;

	public GdxDataStorage() {
		// Needs Gdx.app, so construct this only after the libGDX application has started.
		mPrefs = Gdx.app.getPreferences(FILE);
	}

	@Override
	public void putFloat(String key, float value) {
		mPrefs.putFloat(key, value);
		mPrefs.flush();
	}

	@Override
	public void putInt(String key, int value) {
		mPrefs.putInteger(key, value);
		mPrefs.flush();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		mPrefs.putBoolean(key, value);
		mPrefs.flush();
	}

	@Override
	public float getFloat(String key, float defValue) {
		return mPrefs.getFloat(key, defValue);
	}

	@Override
	public int getInt(String key, int defValue) {
		return mPrefs.getInteger(key, defValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}
}
