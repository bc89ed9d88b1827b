/*
 * Stores and reads float, int and boolean values by key in one private SharedPreferences file
 * named by FILE, fetching the preferences from the context on each call rather than caching them.
 */
package android.io;

import android.content.Context;
import android.content.SharedPreferences;

import ninja.game.fileio.DataStorage;

public class AndroidDataStorage extends DataStorage
{
	// ++++++++++
	// + private ++
	// ++++++++++
	private static final String FILE = "storage";
	/**
	 * Source of the preferences; must be non-null before any get or put.
	 */
	private Context mContext;
	
	
	// ++++++++++++
	// + public ++++
	// ++++++++++++
	public AndroidDataStorage(Context ctx)
	{
		mContext = ctx;
	}
	
	@Override
	public void putFloat(String key, float value) {
		SharedPreferences settings = mContext.getSharedPreferences (FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit ();
		editor.putFloat (key, value);
		// commit writes synchronously, so the value is persisted by the time the method returns.
		editor.commit ();		
	}

	@Override
	public void putInt(String key, int value) {
		SharedPreferences settings = mContext.getSharedPreferences (FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit ();
		editor.putInt (key, value);
		editor.commit ();		
	}

	@Override
	public void putBoolean(String key, boolean value) {
		SharedPreferences settings = mContext.getSharedPreferences (FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit ();
		editor.putBoolean (key, value);
		editor.commit ();		
	}

	@Override
	public float getFloat(String key, float defValue) {
		SharedPreferences settings = mContext.getSharedPreferences (FILE, Context.MODE_PRIVATE);
		// Returns defValue when the key is absent; a key stored with a different type throws
		// ClassCastException.
		return settings.getFloat (key, defValue);
	}

	@Override
	public int getInt(String key, int defValue) {
		SharedPreferences settings = mContext.getSharedPreferences (FILE, Context.MODE_PRIVATE);
		return settings.getInt (key, defValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		SharedPreferences settings = mContext.getSharedPreferences (FILE, Context.MODE_PRIVATE);
		return settings.getBoolean (key, defValue);
	}
}
