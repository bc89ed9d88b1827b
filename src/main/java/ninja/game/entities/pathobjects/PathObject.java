/*
 * Entity that moves through a Path's points, wrapping from the last point back to the first and
 * pausing at points with a positive waiting time. On each subStep a countdown timer drives the
 * motion: while it runs, the position drifts at the current velocity. When it expires, the entity
 * snaps to the point it reached, then either waits there or aims at the next point, with velocity
 * and timer derived from distance and speed. The constructor also builds a ribbon of strip
 * vertices around the path, which drawPath emits. Subclasses implement refreshPos to apply mFieldX
 * and mFieldY.
 */
package ninja.game.entities.pathobjects;

import javax.vecmath.Vector2f;

import ninja.game.entities.MovingEntity;
import ninja.game.entities.interfaces.Drawable;
import ninja.game.graphics.shaders.Programs;
import ninja.game.map.Path;
import ninja.game.map.PathPoint;
import ninja.game.model.StandardTextures;
import ninja.game.state.World;

import util.NonConcurrentList;
import util.Util;

public abstract class PathObject extends MovingEntity implements Drawable {

	public static final float DEFAULT_SPEED = 2;
	public float mSpeed = DEFAULT_SPEED;
	public boolean mCyclic = false;
	public Path mPath;
	public PathPoint previousPoint;
	float mFieldX, mFieldY;
	/**
	 * Index in mPath.points of the point being approached.
	 */
	private int mCurPathId;
	/**
	 * Game time left until that point is reached or the wait ends; zero or below triggers the next
	 * decision.
	 */
	private double mTimer;
	/**
	 * Set while pausing, so that the next expiry at the same point moves on instead of waiting
	 * again.
	 */
	public boolean mWaiting;
	private int mPathSegments;
	private static float[] mColor = { 1, 1, 1, 1 };
	private float[] pathCoords;
	private float[] texCoords;

	public PathObject(World world, Path path) {
		super(world, 1f);
		mInForeground = false;
		mGraphics2D = world.getGraphics();
		previousPoint = null;
		mPath = path;
		set(path.startX(), path.startY());
		refreshPos();
		path.prepare();
		reset();
		prepareDrawable();
	}

	private void prepareDrawable() {
		NonConcurrentList<PathPoint> points = mPath.points;

		int num = 0;
		boolean flipped = false;
		mPathSegments = points.size() - 1;
		// Two vertices, or four floats, per path point: one on each side of the path.
		pathCoords = new float[(mPathSegments + 1) * 4];
		texCoords = new float[(mPathSegments + 1) * 4];

		for (int i = 0; i <= mPathSegments; i++) {
			texCoords[i * 4] = 0.875f;
			texCoords[i * 4 + 1] = 62 / 256f;
			texCoords[i * 4 + 2] = 1;
			texCoords[i * 4 + 3] = 62 / 256f;
		}
		// Point 0 uses the second-to-last point as its predecessor, treating the path as closed;
		// this needs at least two points.
		Vector2f prev = points.get(mPathSegments - 1);

		Vector2f dirA = new Vector2f();
		Vector2f dirB = new Vector2f();
		Vector2f dirOrth = new Vector2f();
		for (Vector2f p : points) {
			if (num > mPathSegments - 1) {
				break;
			}
			Vector2f next = points.get(num + 1);
			if (num != 0) {
				prev = points.get(num - 1);
			}
			// dirA is the incoming direction and dirB the outgoing one, both scaled to 0.4, which
			// is the ribbon's half-width.
			dirA.set(p.x, p.y);
			dirA.sub(prev);
			dirA.normalize();
			dirA.scale(0.4f);
			dirB.set(next);
			dirB.sub(p);
			dirB.normalize();
			dirB.scale(0.4f);
			float proj = dirA.dot(dirB);
			// A negative dot product marks a reversal and toggles flipped. An exact right-angle
			// turn offsets along dirA minus dirB: for dirA=(0.4,0) and dirB=(0,0.4),
			// dirOrth=(0.4,-0.4).
			if (proj != 0) {
				dirOrth.set(dirA.y, -dirA.x);
				if (proj < 0) {
					flipped = !flipped;
				}
			} else {
				dirOrth.set(dirA);
				dirOrth.sub(dirB);
			}

			// The sign of the cross product picks the side, keeping offsets on one consistent
			// side, or on the opposite side while flipped.
			if (dirB.x * dirOrth.y - dirB.y * dirOrth.x < 0 && !flipped) {
				dirOrth.negate();
			} else if (dirB.x * dirOrth.y - dirB.y * dirOrth.x > 0 && flipped) {
				dirOrth.negate();
			}

			// Each vertex is shifted by half a unit on both axes.
			pathCoords[4 * num] = p.x - dirOrth.x + .5f; // x
			pathCoords[4 * num + 1] = p.y - dirOrth.y + .5f; // y
			pathCoords[4 * num + 2] = p.x + dirOrth.x + .5f;// x2
			pathCoords[4 * num + 3] = p.y + dirOrth.y + .5f;// y2
			num++;
		}
		// The final vertex pair repeats the first one to close the strip, with its sides swapped
		// when flipped.
		if (!flipped) {
			pathCoords[4 * mPathSegments] = pathCoords[0];
			pathCoords[4 * mPathSegments + 1] = pathCoords[1];
			pathCoords[4 * mPathSegments + 2] = pathCoords[2];
			pathCoords[4 * mPathSegments + 3] = pathCoords[3];
		} else {
			pathCoords[4 * mPathSegments] = pathCoords[2];
			pathCoords[4 * mPathSegments + 1] = pathCoords[3];
			pathCoords[4 * mPathSegments + 2] = pathCoords[0];
			pathCoords[4 * mPathSegments + 3] = pathCoords[1];
		}
	}

	/**
	 * A zero timer makes the next subStep snap to point 0.
	 */
	public void reset() {
		mVelX = 0;
		mVelY = 0;
		mCurPathId = 0;
		mTimer = 0;
		previousPoint = null;
		mWaiting = false;

	}

	public void setPath(Path path) {
		mPath = path;
	}

	protected void preMovement(long curGameTime, float deltaGameTime) {

	}

	protected void postMovement(long curGameTime, float deltaGameTime) {

	}

	@Override
	protected final boolean subStep(long curGameTime, float deltaGameTime) {
		preMovement(curGameTime, deltaGameTime);
		NonConcurrentList<PathPoint> points = mPath.points;
		mTimer -= deltaGameTime;

		mFieldX += mVelX * deltaGameTime;
		mFieldY += mVelY * deltaGameTime;

		if (mTimer <= 0) {
			previousPoint = points.get(mCurPathId);
			mFieldX = previousPoint.x;
			mFieldY = previousPoint.y;
			// The overshoot past expiry carries into the next wait or leg; for example, a timer of
			// -0.1 with waitingTime 1 gives 0.9.
			double correctionTime = Util.abs(mTimer);

			boolean wait = previousPoint.waitingTime > 0;
			if (mWaiting && wait) {
				mWaiting = false;
				wait = false;
			}

			if (wait) {
				mWaiting = true;
				mVelX = 0;
				mVelY = 0;
				mTimer = previousPoint.waitingTime - correctionTime;
			} else {
				// cur id to next id with looping
				mCurPathId++;
				if (mCurPathId >= points.size()) {
					mCurPathId = 0;
				}

				PathPoint nextPoint = points.get(mCurPathId);
				float distance = Util.getDistance(nextPoint.x - mFieldX, nextPoint.y - mFieldY);
				// For coincident points this returns before refreshPos and postMovement; the timer
				// stays expired, so the next step advances again.
				if (distance == 0)
					return true;
				// Base speed times the point's factor; for example, 2 × 1.5 = 3.
				float speed = mSpeed * nextPoint.speed;
				mVelX = (nextPoint.x - mFieldX) / distance * speed;
				mVelY = (nextPoint.y - mFieldY) / distance * speed;
				mFieldX += mVelX * correctionTime;
				mFieldY += mVelY * correctionTime;

				// Distance 6 at speed 3 with a 0.1 overshoot gives 1.9.
				mTimer = distance / speed - correctionTime;
			}
		}
		refreshPos();
		postMovement(curGameTime, deltaGameTime);
		return true;
	}

	protected abstract void refreshPos();

	@Override
	public void draw() {
		mGraphics2D.setShaderProgram(Programs.DEFAULT);
		mGraphics2D.setColor(0.8f, 0.6f, 0.05f);
		mGraphics.bindTexture(null);
		mGraphics2D.drawRectCentered(getWorldMidX(), getWorldMidY(), getWidth(), getHeight());
	}

	public int getPathVertexCount() {
		return 2 * (mPathSegments + 1);
	}

	public int getPathIndexCount() {
		// Two triangles, or six indices, per segment.
		return mPathSegments * 6;
	}

	public void drawPath() {
		mGraphics.bindTexture(StandardTextures.BASIC);
		mGraphics2D.startStrip(pathCoords[0], pathCoords[1], pathCoords[2], pathCoords[3]);
		for (int i = 1; i <= mPathSegments; i++) {
			mGraphics2D.continueStrip(pathCoords[i * 4], pathCoords[i * 4 + 1],
					pathCoords[i * 4 + 2], pathCoords[i * 4 + 3]);
		}
		// Every per-vertex array covers 2 × (mPathSegments + 1) vertices, matching the strip.
		mGraphics2D.putAddColorBlack(2 * (mPathSegments + 1));
		mGraphics2D.putColor(mColor, 2 * (mPathSegments + 1));
		mGraphics2D.putTextureArray(texCoords);
	}
}
