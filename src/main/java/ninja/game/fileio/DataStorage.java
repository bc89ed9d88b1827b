/*
 * Abstract key-value store for float, int and boolean values; every read passes a fallback default
 * alongside its key.
 */
package ninja.game.fileio;

public abstract class DataStorage {
	public abstract void putFloat(String key, float value);
	public abstract void putInt(String key, int value);
	public abstract void putBoolean(String key, boolean value);
	
	public abstract float getFloat(String key, float defaultValue);
	public abstract int getInt(String key, int defaultValue);
	public abstract boolean getBoolean(String key, boolean defaultValue);
}
