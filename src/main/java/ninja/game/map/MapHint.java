/*
 * Holds a text placed at a map position, draws it centred there at a fixed height of 0.5, and
 * writes or reads itself as a header int, two floats and a string.
 */
package ninja.game.map;

import graphics.defaults.Default2DGraphics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ninja.game.fileio.MapLoader;
import ninja.game.fileio.Saveable;

/**
 * A text shown in the level, centered on its position.
 */
public class MapHint implements Saveable {
	private static final float TEXT_HEIGHT = 0.5f;

	/**
	 * Positions are floats although the constructor takes ints, because loading restores them from
	 * floats in the stream.
	 */
	public float mX, mY;
	private String mText;

	public MapHint(int x, int y, String text) {
		mX = x;
		mY = y;
		mText = text;
	}

	public void overwrite(String text) {
		mText = text;
	}

	public void draw(Default2DGraphics g) {
		g.drawStringC(mX, mY, TEXT_HEIGHT, mText);
	}

	@Override
	public void saveToStream(ObjectOutputStream out) throws IOException {
		// loadFromStream reads no header, so whoever reads the stream must take this int off
		// before calling it; the remaining fields are read in the same order.
		out.writeInt(MapLoader.HEADER_MAPHINT);
		out.writeFloat(mX);
		out.writeFloat(mY);
		MapLoader.writeString(out, mText);
	}

	@Override
	public void loadFromStream(ObjectInputStream in, MapData map) throws IOException {
		mX = in.readFloat();
		mY = in.readFloat();
		mText = MapLoader.readStr(in);
		// Loading registers the hint with the map itself, so callers must not add it again.
		map.addMapHint(this);
	}
}
