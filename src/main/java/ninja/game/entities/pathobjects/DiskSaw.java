/*
 * A saw moves along a map path, spins, and hurts the player on contact. The constructor uses
 * path.param to pick a small or big variant, which sets the texture, the collision rect, the
 * drawing scale and the hit size together. Each postMovement advances the shared rotation mRot and
 * tests the player against the saw. draw and updateBuffer both render from mPosX, mPosY and mRot.
 */
package ninja.game.entities.pathobjects;

import graphics.buffers.IndexedVertexBuffer;
import graphics.translator.TextureCoordinates;

import model.Rect;

import ninja.game.entities.miscellaneous.Blood;
import ninja.game.entities.ninja.Ninja;
import ninja.game.graphics.shaders.Programs;
import ninja.game.map.Path;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.World;

import util.Util;

public class DiskSaw extends PathObject {

	public static final float DEFAULT_RADIUS = 1;
	public static final float IMPULSE_FACTOR = 25f;
	private static final int ATTACK_DAMAGE = 1;

	private TextureCoordinates tCoords;

	private int size;
	private float mScale;

	private static final Rect SMALL_RECT = new Rect(1f);
	private static final Rect BIG_RECT = new Rect(2f);

	public static final TextureCoordinates[] TYPE_ICONS = {
			StandardTexCoords.MAP_EDITOR.SAW_S, StandardTexCoords.MAP_EDITOR.SAW_L };
	public static final int TYPES = TYPE_ICONS.length;

	private float mRot;

	public DiskSaw(World world, Path path) {
		super(world, path);
		mIsConstant = true;
		// A param of 0 gives the small saw, with scale and size 1.
		if (path.param == 0) {
			tCoords = StandardTexCoords.ENTITIES.DISKSAW_SMALL;
			set(path.startX(), path.startY());
			setRects(SMALL_RECT);
			mScale = 1;
			size = 1;
		}

		// A param of 1 gives the big saw, which doubles the rect, the drawing scale and the hit
		// radius.
		if (path.param == 1) {
			set(path.startX(), path.startY());
			tCoords = StandardTexCoords.ENTITIES.DISKSAW_BIG;
			setRects(BIG_RECT);
			mScale = 2;
			size = 2;
		}
	}

	@Override
	public void postMovement(long curGameTime, float deltaGameTime) {
		mRot -= deltaGameTime * 10f;
		Ninja player = mPhysics.getPlayer();
		// A dying player takes no further hits or blood.
		if (player.mDieing) {
			return;
		}
		// The hit radius is 0.45 for the small saw and 0.9 for the big one.
		float radius = size * 0.45f;
		float distX = player.getWorldMidX() - mPosX;
		float distY = player.getWorldMidY() - mPosY;
		float dist = Util.getDistance(distX, distY);
		// The cheap distance test runs first, and intersects confirms the hit.
		if (dist < radius + player.getRange() && intersects(player)) {
			float x, y;
			// When the centers coincide, this avoids dividing by zero, so the impulse comes only
			// from the saw's velocity.
			if (dist == 0) {
				x = 0;
				y = 0;
			} else {
				// This is the unit vector from the saw to the player: distX 3 and distY 4 give
				// dist 5 and (0.6, 0.8), so the impulse is (15, 20) plus half the saw's velocity.
				x = distX / dist;
				y = distY / dist;
			}
			Blood.spawn(world, 5, mPosX, mPosY, 0, 30);
			mPhysics.getPlayer().hit(ATTACK_DAMAGE, x * IMPULSE_FACTOR + mVelX * 0.5f,
					y * IMPULSE_FACTOR + mVelY * 0.5f);
		}
	}

	@Override
	protected void refreshPos() {
		mPosX = mFieldX + .5f;
		mPosY = mFieldY + .5f;
	}

	@Override
	public void draw() {
		mGraphics.bindTexture(StandardTextures.ENTITIES);
		mGraphics2D.setShaderProgram(Programs.DEFAULT);
		mGraphics2D.setColor(1, 1, 1, 1);
		mGraphics2D.drawRectCentered(mPosX, mPosY, 8, mRot, tCoords);
	}

	@Override
	public void updateBuffer(IndexedVertexBuffer buffer) {
		buffer.putRotatedSquare2D(0, mScale, mPosX, mPosY, mRot);
	}
}
