/*
 * A platform moves along a map path and comes in three widths, 1, 3 and 5, chosen by path.param.
 * That index selects entries from the parallel texture, visual-rect and collision-rect arrays. The
 * visual rect is HEIGHT deep and the collision rect only COLL_HEIGHT. refreshPos and placeOnField
 * both anchor mPosY one unit above the field row and center mPosX in the cell.
 */
package ninja.game.entities.pathobjects;

import graphics.translator.TextureCoordinates;

import model.Rect;

import ninja.game.entities.ninja.Ninja;
import ninja.game.graphics.shaders.Programs;
import ninja.game.map.Path;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.World;

import util.Util;

public class Platform extends PathObject {

	public static final float HEIGHT = 1;
	public static final float COLL_HEIGHT = 0.5f;

	public static final TextureCoordinates[] TYPE_ICONS = {
			StandardTexCoords.MAP_EDITOR.PLATFORM_1, StandardTexCoords.MAP_EDITOR.PLATFORM_3,
			StandardTexCoords.MAP_EDITOR.PLATFORM_5 };
	public static final int TYPES = TYPE_ICONS.length;

	public static final Rect[] VISUAL_RECTS = { new Rect(-.5f, 0, .5f, -HEIGHT),
			new Rect(-1.5f, 0, 1.5f, -HEIGHT), new Rect(-2.5f, 0, 2.5f, -HEIGHT) };
	public static final Rect[] COLLISION_RECTS = { new Rect(-.5f, 0, .5f, -COLL_HEIGHT),
			new Rect(-1.5f, 0, 1.5f, -COLL_HEIGHT), new Rect(-2.5f, 0, 2.5f, -COLL_HEIGHT) };

	private TextureCoordinates tCoords;
	private float mWidth;

	public Platform(World world, Path path) {
		super(world, path);
		set(path.startX(), path.startY());
		tCoords = StandardTexCoords.ENTITIES.PLATFORM[path.param];
		setRects(COLLISION_RECTS[path.param], VISUAL_RECTS[path.param]);
		// The width is read back from mRect after setRects, for example 3 for param 1. intersects
		// and draw use it to center the platform on mPosX.
		mWidth = mRect.getWidth();
	}

	public boolean intersects(Ninja ninja) {
		// The test passes only when the ninja's position point lies in a strip mWidth wide,
		// running from mPosY to mPosY - 0.5 to match COLL_HEIGHT.
		return Util.pointInRect(ninja.mPosX, ninja.mPosY, mPosX - mWidth * 0.5f, mPosY, mPosX
				+ mWidth * 0.5f, mPosY - 0.5f);
	}

	@Override
	public void placeOnField(int fieldX, int fieldY) {
		mPosX = fieldX + .5f;
		// The +1 matches refreshPos, which adds HEIGHT.
		mPosY = fieldY + 1;
	}

	@Override
	public void draw() {
		mGraphics.bindTexture(StandardTextures.ENTITIES);
		mGraphics2D.setShaderProgram(Programs.DEFAULT);
		mGraphics2D.setWhite();
		// The full visual height is drawn, spanning mPosY - HEIGHT to mPosY.
		mGraphics2D.drawRect(mPosX - mWidth * 0.5f, mPosY - HEIGHT, mPosX + mWidth * 0.5f, mPosY,
				tCoords);
	}

	@Override
	protected void refreshPos() {
		mPosX = mFieldX + .5f;
		mPosY = mFieldY + HEIGHT;
	}
}
