/*
 * Loads field types and maps from the app's packaged assets. loadMapElements scans fields/ for
 * files ending in FIELD_EXT, feeds each line to a new FieldType, loads the textures those lines
 * name through the shared graphics loader, and registers every type in mFieldTypes next to the
 * built-in empty type. loadMap deserializes maps/<name> plus MAP_EXT into a MapData, and the three
 * level getters open maps/<chapter+1>-<level+1> files and read single header values at fixed
 * offsets.
 */
package android.io;

import android.content.Context;

import app.App;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;

import model.Debug;
import model.TransformationFactory;

import ninja.game.fileio.MapLoader;
import ninja.game.map.FieldResponse;
import ninja.game.map.FieldType;
import ninja.game.map.MapData;

/**
 * Class responsible for loading Maps.
 */
public class AndroidMapLoader extends MapLoader
{
	// ++++++++++
	// + private ++
	// ++++++++++
	private static final String MAP_PATH = "maps/";
	private static final String FIELD_PATH = "fields/";

	private Context mContext;

	public AndroidMapLoader(Context ctx)
	{
		mContext = ctx;
	}

	/**
	 * Load Field-Types(*.fld)
	 */
	@Override
	public void loadMapElements(final TransformationFactory transFac)
	{
		// Returns at once when the elements were loaded before, so repeated calls keep the
		// existing types.
		if (mElementsLoaded) return;

		super.loadMapElements(transFac);
		// The empty type is registered under FieldType.EMPTY before any file is read.
		this.mFieldTypes.put(FieldType.EMPTY, FieldType.getEmptyFieldType());

		String[] files = null;

		try
		{
			files = mContext.getAssets().list("fields");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		FieldType newField;

		if (files.length != 0) // Wenn die files vorhanden sind
		{
			if (Debug.loadMapInfos) System.out.println("Load FieldType");
			for (String file : files) // F체r jedes File im Ordner
			{
				if (file.endsWith(FIELD_EXT))
				{
					newField = new FieldType();

					if (Debug.loadMapInfos) System.out.println("   " + file);
					try
					{
						// Open the file
						InputStream fstream = mContext.getAssets().open(FIELD_PATH + file);
						DataInputStream in = new DataInputStream(fstream);
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						String strLine;
						// Read File Line By Line
						while ((strLine = br.readLine()) != null)
						{
							FieldResponse resp = newField.set(strLine, transFac);
							// type 0: the line references a texture to load
							if (resp != null && resp.getType() == 0)
							{
								String picPath = resp.getPath();
								if (Debug.loadMapInfos) System.out.println("   Loaded Pic " + picPath);
								newField.setTexture(App.gfxLoader.getImage(picPath));
								// The type takes the file name only on a texture line; that name
								// becomes its key in mFieldTypes below.
								newField.setName(file);
							}
						}
						// Close the input stream
						in.close();
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					// Registered even if reading failed partway, under whatever name it holds at
					// that point.
					mFieldTypes.put(newField.getName(), newField);
				}
			}
		}
		else
			System.out.println("no fieldtypes found");
	}

	@Override
	public MapData loadMap(String mapName)
	{
		MapData loadedMap = new MapData();
		try
		{
			// On a read failure the error is printed and the freshly constructed MapData is
			// returned.
			ObjectInputStream inputStream = new ObjectInputStream(mContext.getAssets().open(MAP_PATH + mapName + MAP_EXT));
			loadMapData(inputStream, loadedMap);
			inputStream.close();

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return loadedMap;
	}
	
	@Override
	public int getLevelGoals(int chapter, int level)
	{
		int toReturn = 0;
		ObjectInputStream inputStream;
		try {
			// Indices are zero-based while file names are one-based: chapter 0, level 2 opens
			// maps/1-3 plus MAP_EXT.
			inputStream = new ObjectInputStream(mContext.getAssets().open(MAP_PATH + (chapter+1) + "-" + (level+1) + MAP_EXT));
			// skipBytes counts from the first data byte after the stream header; the goal count is
			// the int at offset 16, and 0 is returned if anything fails.
			inputStream.skipBytes(16);
			toReturn = inputStream.readInt();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toReturn;
	}
	
	@Override
	public int getLevelSpeedRunTime(int chapter, int level)
	{
		int toReturn = 60;
		ObjectInputStream inputStream;
		try {
			inputStream = new ObjectInputStream(mContext.getAssets().open(MAP_PATH + (chapter+1) + "-" + (level+1) + MAP_EXT));
			// The speed-run time is the short at offset 20, right after the goal int; 60 is kept
			// on failure.
			inputStream.skipBytes(20);
			toReturn = inputStream.readShort();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toReturn;
	}
	
	@Override
	public int getLevelFinishTime(int chapter, int level)
	{
		int toReturn = 30;
		ObjectInputStream inputStream;
		try {
			inputStream = new ObjectInputStream(mContext.getAssets().open(MAP_PATH + (chapter+1) + "-" + (level+1) + MAP_EXT));
			// The finish time is the short at offset 22, right after the speed-run short; 30 is
			// kept on failure.
			inputStream.skipBytes(22);
			toReturn = inputStream.readShort();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return toReturn;
	}
}
