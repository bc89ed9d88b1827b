package ninja.game.physics;

import graphics.defaults.Default2DGraphics;

import java.util.ArrayDeque;
import java.util.ListIterator;

import javax.vecmath.Vector2f;

import model.Debug;
import model.Rect;

import ninja.game.entities.Body;
import ninja.game.entities.Entity;
import ninja.game.entities.SmallObject;
import ninja.game.entities.interfaces.Drawable;
import ninja.game.entities.interfaces.Recycable;
import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.Player;
import ninja.game.entities.pathobjects.PathObject;
import ninja.game.map.Field;
import ninja.game.map.Map;

import util.NonConcurrentList;

/**
 * Owns the entity, particle and projectile lists for one map and steps, draws and queries them
 * against the map's field grid.
 */
public class Physics {

	/**
	 * Margin used by the circle tests, so points exactly on a boundary count as outside.
	 */
	public static final float EPSILON = 0.0001f;

	public static final float FALL_TIME = 0.4f;

	public static final float GRAVITY = 106.24999f;

	/**
	 * Not final: setMaxParticles rewrites it, and being static, the new limit holds for every
	 * Physics instance.
	 */
	public static int MAX_PARTICLES = 300;

	// TODO make this an option
	public static final int MAX_PROJECTILES = 100;

	// pointer to the current map
	private Map map;

	private Ninja mPlayer;

	public NonConcurrentList<Entity> mEntities;
	public NonConcurrentList<Entity> mCollidingEntities;
	public NonConcurrentList<Body> mBodies;
	public NonConcurrentList<PathObject> mPathObjects;

	// list of particles for rendering
	public NonConcurrentList<SmallObject> mParticles;
	public NonConcurrentList<SmallObject> mProjectiles;

	private boolean updateGameLogic;

	/**
	 * Coordinates are in cell units; canSee adds 0.5 so a line runs between cell centres.
	 */
	public class DebugLine {
		float srcX;
		float srcY;
		float dstX;
		float dstY;
		float r; float g; float b; float a;

		public DebugLine(float srcX, float srcY, float dstX, float dstY,
				float r, float g, float b, float a) {
			this.srcX = srcX;
			this.srcY = srcY;
			this.dstX = dstX;
			this.dstY = dstY;
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
		}
	}

	public ArrayDeque<DebugLine> debugLines = new ArrayDeque<DebugLine>();

	public Physics() {
		mEntities = new NonConcurrentList<Entity>();
		mCollidingEntities = new NonConcurrentList<Entity>();
		mParticles = new NonConcurrentList<SmallObject>();
		mProjectiles = new NonConcurrentList<SmallObject>();
		mPathObjects = new NonConcurrentList<PathObject>();
		mBodies = new NonConcurrentList<Body>();
		updateGameLogic = true;
		tempT = new Vector2f();
		// One-cell box that minSweepAABB moves onto each field it tests, so no rect is allocated
		// per cell.
		tempAABB = new CollisionRect(0, 0, new Rect(0, 1, 1, 0), 1);
	}

	/**
	 * Pooled particles and projectiles are recycled before the lists are cleared, so each goes
	 * back to its pool exactly once.
	 */
	public void reset() {
		map = null;
		mPlayer = null;
		mEntities.clear();
		mPathObjects.clear();
		mCollidingEntities.clear();
		mBodies.clear();
		for (Recycable p : mParticles)
			p.recycle();
		mParticles.clear();

		for (Recycable p : mProjectiles)
			p.recycle();
		mProjectiles.clear();
	}

	/** step the entire world 1 tick forward
	 * 		this method does a linear search of all entities,
	 * 		particles and projectiles
	 *  
	 * @param curGameTime: total delta game time since game start
	 * @param deltaGameTime: delta in seconds
	 */
	public void step(long curGameTime, float deltaGameTime) {

		// Clearing here keeps only the lines that canSee queued during this tick.
		if (Debug.enemies)
			debugLines.clear();

		// The player is stepped even while game logic is paused, so mPlayer must be set before the
		// first step.
		mPlayer.step(curGameTime, deltaGameTime);

		if (updateGameLogic) {
			ListIterator<Entity> entityIter = mEntities.listIterator();

			// remove entities that are no longer alive
			while (entityIter.hasNext()) {
				Entity e = entityIter.next();

				boolean alive = e.step(curGameTime, deltaGameTime);

				if (!alive) {
					entityIter.remove();
					mCollidingEntities.remove(e);
					mPathObjects.remove(e);
					// A dead entity is dropped from every list it might be in, so the other lists
					// stay subsets of mEntities.
					mBodies.remove(e);
				}
			}
		}

		// recycle projectiles as they die
		ListIterator<SmallObject> projectileIter = mProjectiles.listIterator();

		while (projectileIter.hasNext()) {
			SmallObject p = projectileIter.next();

			boolean alive = p.step(curGameTime, deltaGameTime);

			if (!alive) {
				projectileIter.remove();
				p.recycle();
			}
		}

		// recycle particles as they die -- assuming a dead particle shouldn't
		// collide anymore.
		ListIterator<SmallObject> particleIter = mParticles.listIterator();

		while (particleIter.hasNext()) {
			SmallObject p = particleIter.next();

			boolean alive = p.step(curGameTime, deltaGameTime);

			if (!alive) {
				particleIter.remove();
				p.recycle();
			}
		}
	}

	/** 
	 * add a new entity or recycled entity to the game world.
	 * @param e: entity created or recycled
	 * @param colliding: does this entity need to collide with other entities
	 * @return same as parameter e 
	 */
	public synchronized Entity addEntity(Entity e, boolean colliding) {
		// Entities also enter mPathObjects and mBodies by their runtime type, and only enter
		// mCollidingEntities when colliding is true.
		mEntities.add(e);
		if (e instanceof PathObject) {
			mPathObjects.add((PathObject) e);
		}
		if (e instanceof Body) {
			mBodies.add((Body) e);
		}
		if (colliding) {
			mCollidingEntities.add(e);
		}
		return e;
	}

	/** add a new particle or recycled particle to the game world. */
	public synchronized void addParticle(SmallObject p) {
		mParticles.add(p);
		// if the particle limit is exceeded, remove the oldest particle
		if (mParticles.size() > MAX_PARTICLES) {
			mParticles.remove(0).recycle();
		}
	}

	/** add a new projectile or recycled projectile to the game world. */
	public synchronized void addProjectile(SmallObject p) {
		mProjectiles.add(p);

		// if the projectile limit is exceeded, remove the oldest projectile
		if (mProjectiles.size() > MAX_PROJECTILES) {
			mProjectiles.remove(0).recycle();
		}
	}

	/**
	 * draw all entities based on the computed frame
	 */
	public void drawEntities(Default2DGraphics graphics,
			boolean foreground) {

		// TODO allow changing with button, make this off by default
		if (Debug.enemies && Debug.godMode && debugLines.size() > 0) {
			graphics.mTranslator.bindTexture(null);
			for (DebugLine debugLine : debugLines) {
				graphics.setColor(debugLine.r, debugLine.g, debugLine.b, debugLine.a);
				graphics.drawLine(
						debugLine.srcX,
						debugLine.srcY,
						debugLine.dstX,
						debugLine.dstY,
						0.1f); // TODO make param for amount of debug
			}
		}

		for (Entity e : mEntities) {
			if (e instanceof Drawable) {
				if (e.isInForeground() == foreground && e.mExists && !(e instanceof Player)) {
					e.draw();
				}
			}
		}

		// second pass: post-draw bodies after all entities have been drawn
		for (Entity e : mEntities) {
			// This pass runs after every drawable entity above, and it does not filter on
			// foreground.
			if (e instanceof Body) {
				if (e.mExists && !(e instanceof Player)) {
					((Body)e).postDraw();
				}
			}
		}

		for (SmallObject p : mProjectiles) {
			p.draw();
		}

		for (SmallObject p : mParticles) {
			p.draw();
		}
	}

	/** set the map that we're rendering */
	public void setMap(Map map) {
		this.map = map;
	}

	public Ninja getPlayer() {
		return mPlayer;
	}

	public void setPlayer(Ninja player) {
		mPlayer = player;
	}

	///////////////////
	// Static Methods
	///////////////////

	/**
	 * Test if point pX,pY is inside the circle at cX,cY with radius cR.
	 */
	public static boolean pointInCircle(float pX, float pY, float cX,
			float cY, float cR) {
		float deltaX = cX - pX;
		float deltaY = cY - pY;
		// Comparing squared distances avoids a square root.
		float distance2 = deltaX * deltaX + deltaY * deltaY;
		if (distance2 + EPSILON < cR * cR)
			return true;
		return false;
	}

	/**
	 * Test if circle x1,y1/r1 intersects the circle x2,y2/r2. For x1,y1/r1 and
	 * x2,y2/r2 we can swap the paramaters and get the same result.
	 */
	public static boolean intersectCircleCircle(float x1, float y1, float r1,
			float x2, float y2, float r2) {
		float deltaX = x2 - x1;
		float deltaY = y2 - y1;
		float distance2 = deltaX * deltaX + deltaY * deltaY;
		if (distance2 + EPSILON < (r1 + r2) * (r1 + r2))
			return true;
		return false;
	}

	public static boolean intersectCircleBox(float cX, float cY, float cR,
			float minX, float minY, float maxX, float maxY) {
		// Distances from the circle centre to the box centre on each axis, folded into one
		// quadrant by abs.
		float distX = Math.abs(cX - (minX + maxX) / 2);
		float distY = Math.abs(cY - (minY + maxY) / 2);

		float halfWidth = (maxX - minX) / 2;
		float halfHeight = (maxY - minY) / 2;

		if (distX > (halfWidth + cR))
			return false;
		if (distY > (halfHeight + cR))
			return false;

		// The centre lies within the box's span on one axis, and the checks above already bound
		// the other axis, so they overlap.
		if (distX <= halfWidth)
			return true;
		if (distY <= halfHeight)
			return true;

		// Only the corner case remains. Example: box 0..2 by 0..2, circle at 3.5,3.5 with radius 1
		// gives deltas 1.5 and 1.5, and 4.5 > 1, so there is no hit.
		float deltaX = distX - halfWidth;
		float deltaY = distY - halfHeight;
		if (deltaX * deltaX + deltaY * deltaY <= cR * cR)
			return true;
		return false;
	}

	/** find the interval 0 &lt;= t &lt;= 1 in which a moving AABB intersects a static AABB.
	 * <b>Modifies:</b> t </br>
	 * <b>Effects:</b> t.x will be the entry time and t.y the exit time.
	 * TODO: this could be done more efficiently with some pre-calculation
	 * that involves quering entities/fields for their AABBs once.
	 * @param a: source AABB
	 * @param b: the destination AABB
	 * @param velX: velocity x relative to a when looking at b as static
	 * @param velY: velocity y relative to a when looking at b as static
	 * @param t: output vector
	 * @return true if a will intersect b if it moves in velX/velY
	 */
	public static boolean sweepAABB(CollisionRect a, CollisionRect b,
			float velX, float velY, Vector2f t) {
		// Already overlapping means contact at time 0.
		if (a.intersects(b)) {
			t.set(0,0);
			return true;
		}

		// Start with the full interval [0,1]. Each moving axis can only raise the entry time and
		// lower the exit time, and an axis with zero velocity leaves it unchanged.
		t.set(0,1);

		if (velX < 0) {
			if (b.getWorldRight() <= a.getWorldLeft()) {
				// if b's right is to the LEFT of a's left it will never collide

				return false;
			}
			if (a.getWorldRight() < b.getWorldLeft())
				t.x = Math.max((a.getWorldRight()-b.getWorldLeft()) / velX, t.x);
			if (a.mPosX < b.getWorldRight())
				t.y = Math.min((a.getWorldLeft()-b.getWorldRight()) / velX, t.y);
		} else if (velX > 0) {
			if (a.getWorldRight() <= b.getWorldLeft()) {
				// if a's right is to the LEFT of b's left it will never collide
				return false;
			}
			if (b.getWorldRight() < a.mPosX)
				t.x = Math.max((a.mPosX-b.getWorldRight()) / velX, t.x);
			if (b.getWorldLeft() < a.getWorldRight())
				t.y = Math.min((a.getWorldRight()-b.getWorldLeft()) / velX, t.y);
		}
		if (velY < 0) {
			if (b.getWorldTop() <= a.getWorldBottom()) {
				// if b's top is BELOW a's bottom it will never collide
				return false;
			}
			if (a.getWorldTop() < b.getWorldBottom())
				t.x = Math.max((a.getWorldTop()-b.getWorldBottom()) / velY, t.x);
			if (a.getWorldBottom() < b.getWorldTop())
				t.y = Math.min((a.mPosY-b.getWorldTop()) / velY, t.y);
		} else if (velY > 0) {
			if (a.getWorldTop() <= b.getWorldBottom()) {
				// if a's top is BELOW b's bottom it will never collide
				return false;
			}
			if (b.getWorldTop() < a.getWorldBottom())
				t.x = Math.max((a.getWorldBottom()-b.getWorldTop()) / velY, t.x);
			if (b.getWorldBottom() < a.getWorldTop())
				t.y = Math.min((a.getWorldTop()-b.getWorldBottom()) / velY, t.y);
		}
		// An empty interval, where entry comes after exit, means the axes never overlap at the
		// same time.
		if (t.x<=t.y) {
			// entry happens before exit
			return true;
		} else {
			return false;
		}
	}

	private CollisionRect tempAABB;
	private Vector2f tempT;

	public int canSeeX;
	public int canSeeY;

	/** Find the smallest time t at which the AABB, moving by velX/velY,
	 * hits a map field matching type.
	 * @param aabb
	 * @param velX
	 * @param velY
	 * @return position between 0 and 1
	 */
	public float minSweepAABB(int type, CollisionRect aabb, float velX,
			float velY) {
		// sweepAABB returns true if the line segment in tempT intersects.
		tempAABB.set(0, 0);

		float minT = 1.0f;
		// Only cells covering the box's destination are scanned. Example: mPosX 2.3, right 3.3,
		// velX 0.5 gives cells 2 and 3.
		int startX = (int)Math.floor(aabb.mPosX + velX);
		int startY = (int)Math.floor(aabb.mPosY + velY);
		int endX = (int)Math.ceil(aabb.getWorldRight() + velX);
		int endY = (int)Math.ceil(aabb.getWorldTop() + velY);

		Field field;
		for (int x = startX; x < endX; ++x) {
			for (int y = startY; y < endY; ++y) {
				field = map.getField(x, y);
				if (field != null) {
					// Any shared bit counts here, while firstInX and the others below need every
					// bit of type.
					if ((field.getType() & type) != 0) {
						tempAABB.setPos(x, y);
						// The field cell is passed as the moving box and aabb as the static one.
						if (sweepAABB(tempAABB, aabb, velX, velY, tempT)) {
							minT = Math.min(tempT.x, minT);
						}
					}
				}
			}
		}

		// 1 when no matching field was hit.
		return minT;
	}

	/**
	 * See if this AABB x,y/w,h is blocked by any obstacle or border
	 * Complexity is O(entity dimensions)
	 * TODO inline this
	 */
	public boolean isBlocked(CollisionRect aabb) {
		final int startX = aabb.getStartX();
		final int startY = aabb.getStartY();
		final int endX = aabb.getEndX();
		final int endY = aabb.getEndY();

		for (int x = startX; x < endX; ++x) {
			for (int y = startY; y < endY; ++y) {
				if (map.isObstacle(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Is a single row from minX to maxX blocked? */
	public boolean isRowBlocked(float minX, float maxX, float y) {
		// Truncation and ceil: minX 1.5, maxX 3.0 checks cells 1 and 2, so an exact integer maxX
		// is excluded.
		final int startX = (int)minX;
		final int endX = (int)Math.ceil(maxX);

		for (int x = startX; x < endX; ++x) {
			if (map.isObstacle(x, (int)y))
				return true;
		}

		return false;
	}

	/** Is a single column from minY to maxY blocked? */
	public boolean isColumnBlocked(float x, float minY, float maxY) {
		final int startY = (int)minY;
		final int endY = (int)Math.ceil(maxY);

		for (int y = startY; y < endY; ++y) {
			if (map.isObstacle((int)x, y))
				return true;
		}

		return false;
	}

	/** find the first map pixel in the X direction from minX to maxX on row y.
	 * only fields that match type are counted. The result is -1 when no field
	 * is found.
	 */
	public int firstInX(int type, float minX, float maxX, float y) {

		final int startX = (int)Math.floor(minX);
		final int endX = (int)Math.ceil(maxX);
		final int yi = (int) Math.floor(y);

		for (int x = startX; x < endX; ++x) {
			Field field = map.getField(x, yi);
			// Every bit of type must be set, so a type of 0 matches any non-null field.
			if (field != null && (field.getType() & type) == type) {
				return x;
			}
		}
		return -1;
	}

	/**
	 * find the first map pixel in the X direction from maxX to minX on row y.
	 * only fields that match type are counted. The result is -1 when no field
	 * is found.
	 */
	public int lastInX(int type, float minX, float maxX, float y) {

		// ceil - 1 makes the scan cover the same cells as firstInX in reverse. Example: minX 1.2,
		// maxX 3.5 gives cells 3, 2, 1.
		final int startX = (int)Math.ceil(maxX) - 1;
		final int endX = (int)Math.floor(minX);
		final int yi = (int) Math.floor(y);

		for (int x = startX; x >= endX; --x) {
			Field field = map.getField(x, yi);
			if (field != null && (field.getType() & type) == type) {
				return x;
			}
		}
		return -1;
	}

	/** find the first map pixel in the Y direction from minY to maxY on
	 * <b>colunn</b> x. This way, only fields in the specified column are checked.
	 * only fields that match type are counted. The result is -1 when no field
	 * is found.
	 */
	public int firstInY(int type, float x, float minY, float maxY) {

		final int xi = (int)Math.floor(x);
		final int startY = (int)Math.floor(minY);
		final int endY = (int)Math.ceil(maxY);

		for (int y = startY; y < endY; ++y) {
			Field field = map.getField((int)x, y);
			if (field != null) {
				if ((map.getField(xi, y).getType() & type) == type) {
					return y;
				}
			}
		}
		return -1;
	}

	/**
	 * find the first map pixel in the Y direction from maxY to minY on <b>colunn</b> x.
	 * This way, only fields in the specified column are checked.
	 * only fields that match type are counted. The result is -1 when no field
	 * is found.
	 */
	public int lastInY(int type, float x, float minY, float maxY) {

		final int xi = (int)Math.floor(x);
		final int startY = (int)Math.ceil(maxY) - 1;
		final int endY = (int)Math.floor(minY);

		for (int y = startY; y >= endY; --y) {
			Field field = map.getField(xi, y);
			if (field != null && (field.getType() & type) == type) {
				return y;
			}
		}
		return -1;
	}

	/**
	 * determine if there is line of sight between two tiles
	 * using Bresenham's line algorithm; both endpoints are checked too.
	 */
	public boolean lineOfSight(int srcX, int srcY, int dstX, int dstY) {
		// The error term tracks the line's offset from the cell centre, so each iteration steps x,
		// y or both by one, and the loop ends on reaching dst.
		int dX = Math.abs(dstX - srcX);
		int dY = Math.abs(dstY - srcY);

		int sX = (srcX < dstX ? 1 : -1);
		int sY = (srcY < dstY ? 1 : -1);

		int error = dX - dY;

		int x = srcX;
		int y = srcY;

		while (true) {
			// The source cell is tested too, so standing inside an obstacle sees nothing.
			if (map.isObstacle(x,y))
				return false;

			if (x == dstX && y == dstY)
				return true;

			int e2 = 2 * error;

			if (e2 > -dY) {
				error -= dY;
				x += sX;
			}
			if (e2 < dX) {
				error += dX;
				y += sY;
			}
		}
	}

	/** fraction of the cells of dst that are in line of sight from src.
	 * The last visible cell is stored in canSeeX/canSeeY. */
	public float canSee(int srcX, int srcY, final CollisionRect dst) {

		final int startX = dst.getStartX();
		final int startY = dst.getStartY();
		final int endX = dst.getEndX();
		final int endY = dst.getEndY();

		float result = 0.0f;

		for (int x = startX; x < endX; ++x) {
			for (int y = startY; y < endY; ++y) {
				if (lineOfSight(srcX, srcY, x, y)) {
					// draw green.
					// TODO fade
					if (Debug.enemies)
						debugLines.offer(new DebugLine(
							(float) srcX + .5f,
							(float) srcY + .5f,
							(float) x + .5f,
							(float) y + .5f,
							0.0f,1.0f,0.0f,
							0.5f));
					// Keeps the last visible cell in scan order, and is left unchanged from
					// earlier calls when none is visible.
					canSeeX = x;
					canSeeY = y;
					result += 1.0f;
				} else {
					// draw red
					// TODO fade
					if (Debug.enemies)
						debugLines.offer(new DebugLine(
								(float) srcX + .5f,
								(float) srcY + .5f,
								(float) x + .5f,
								(float) y + .5f,
								1.0f,0.0f,0.0f,
								0.25f));
				}
			}
		}

		// Example: a 2 by 3 rect with 3 visible cells gives 0.5. A rect covering no cells divides
		// 0 by 0 and yields NaN.
		return result/((endX-startX)*(endY-startY));
	}

	/**
	 * check if x,y is inside any Entities. Returns the first entity found that
	 * matches.
	 */
	public Entity checkEntityCollision(float x, float y) {
		// do rectangular check on each entity.
		for (Entity e : mCollidingEntities) {
			// Entities that no longer exist are skipped, and the first hit in list order wins.
			if (e.mExists) {
				if (e.inRect(x, y)) {
					return e;
				}
			}
		}
		return null;
	}

	/** check if the supplied aabb is rectangularly collides against
	 * anything in mCollidingEntities. Stops when the listener returns true.
	 */
	public void checkEntityCollisions(CollisionRect aabb, EntityCollisionListener entityCollisionListener) {
		for (Entity e : mCollidingEntities) {
			if (e.mExists && e.intersects(aabb)) {
				// A listener returning true ends the scan, so later entities are not reported.
				if (entityCollisionListener.entityCollision(e)) {
					break;
				}
			}
		}
	}

	/** call mapCollision on the listener for every non-null field
	 * covered by the supplied aabb */
	public void checkMapCollisions(CollisionRect aabb, MapCollisionListener mapCollisionListener) {
		final int startX = aabb.getStartX();
		final int startY = aabb.getStartY();
		final int endX = aabb.getEndX();
		final int endY = aabb.getEndY();

		for (int x = startX; x < endX; ++x) {
			for (int y = startY; y < endY; ++y) {
				Field field = map.getField(x, y);
				if (field != null) {
					mapCollisionListener.mapCollision(x, y, field);
				}
			}
		}
	}

	/** compute max particle based on graphics detail modifier */
	public void setMaxParticles(float amount) {
		// amount 0 gives 50, 0.25 gives the default 300, and 1 gives 1050.
		MAX_PARTICLES = (int) (50f + 1000f * amount);
	}

	/** enables or disables stepping of the entities in mEntities.
	 * @param value: true to update logic, false otherwise. */
	public void setUpdateGameLogic(boolean value) {
		updateGameLogic = value;
	}

	/** Check if a point is obstructed or not */
	public boolean collides(float posX, float posY) {
		// The (int) cast truncates toward zero, unlike the floor used in firstInX.
		Field field = map.getField((int)posX, (int)posY);
		if (field == null) {
			return false; // outside of map is default false
		}
		return field.getFieldType().isObstacle();
	}

	/**
	 * Returns 1 or 0 instead of a boolean, so callers can sum results over several points.
	 */
	public int collidesInt(float posX, float posY) {
		Field field = map.getField((int)posX, (int)posY);
		if (field != null && field.isObstacle()) {
			return 1;
		}
		return 0;
	}

	public int collidesInt(float posX, float posY, int fieldParam) {
		Field field = map.getField((int)posX, (int)posY);
		if (field != null && (field.getType() & fieldParam) != 0) {
			return 1;
		}
		return 0;
	}

	/** Get the field at the global position */
	public Field getField(float posX, float posY) {
		return map.getField((int)posX, (int)posY);
	}
}
