/*
 * Decoration saved as a header followed by type name, x, y, angle, scale and layer flag, and read
 * back in that order before it adds itself to the map. Loading restores only the type name; mType
 * stays as the constructor left it until setType is called. Drawing is one rotated quad centred at
 * the position.
 */
package ninja.game.map;

import graphics.defaults.Default2DGraphics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ninja.game.fileio.MapLoader;
import ninja.game.fileio.Saveable;

import util.Util;

/**
 * Freely placed decoration: an aux field type's image, rotated (radians) and scaled
 * (times its texture extent), in the background (1) or foreground (0).
 */
public class AuxObject implements Saveable {
	private FieldType mType;
	private String mTypeName;
	private float mX, mY;
	private float mAngle, mScale;
	private int mIsBG;

	public AuxObject(FieldType type, float angle, float scale, int isBG) {
		setType(type);
		update(angle, scale, isBG);
	}

	public void setType(FieldType type) {
		// A null type keeps the previous name, so the factory's object built with null still gets
		// its name from the stream.
		mType = type;
		if (type != null)
			mTypeName = type.getName();
	}

	public String getTypeString() {
		return mTypeName;
	}

	public void update(float angle, float scale, int isBG) {
		mAngle = angle;
		mScale = scale;
		mIsBG = isBG;
	}

	public void setBackground(int isBG) {
		mIsBG = isBG;
	}

	public boolean isBackground() {
		// Any value other than 1 counts as foreground.
		return mIsBG == 1;
	}

	public boolean isBehind() {
		// Needs a type set through setType.
		return mType.isBehind();
	}

	public void setPos(float x, float y) {
		mX = x;
		mY = y;
	}

	public float dist(float x, float y) {
		return Util.getDistance(x - mX, y - mY);
	}

	/** returns the number of triangles drawn */
	public int draw(Default2DGraphics g) {
		g.drawRectCentered(mX, mY, mScale, mAngle, mType.getDefaultTextureCoords());
		// One quad is two triangles.
		return 2;
	}

	@Override
	public void saveToStream(ObjectOutputStream out) throws IOException {
		// The header comes first so the factory can pick the class; the fields then follow in
		// exactly the order loadFromStream reads them.
		out.writeInt(MapLoader.HEADER_AUX);
		MapLoader.writeString(out, mTypeName);
		out.writeFloat(mX);
		out.writeFloat(mY);
		out.writeFloat(mAngle);
		out.writeFloat(mScale);
		out.writeInt(mIsBG);
	}

	@Override
	public void loadFromStream(ObjectInputStream in, MapData map) throws IOException {
		mTypeName = MapLoader.readStr(in);
		mX = in.readFloat();
		mY = in.readFloat();
		mAngle = in.readFloat();
		mScale = in.readFloat();
		mIsBG = in.readInt();
		// Registers itself only after all fields are read.
		map.addAuxObject(this);
	}
}
