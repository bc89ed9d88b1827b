/*
 * A path is a list of grid points used for saw and platform movement, kept by a MapData. While
 * drawing, addOrDeleteIfLast adds points snapped to a horizontal or vertical line from the last
 * point and removes the last point when it is given again. Its return code, one of EMPTY, FILLED
 * or CLOSED, tells the caller whether the path is empty, open or back at its start. endPath
 * mirrors an open path back to its start, and prepare gives each point the time at which it is
 * reached.
 */
package ninja.game.map;

import graphics.defaults.Default2DGraphics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.vecmath.Vector2f;

import ninja.game.fileio.MapLoader;
import ninja.game.fileio.Saveable;

import util.NonConcurrentList;
import util.Util;

public class Path implements Saveable {

	/**
	 * These values are return codes of addOrDeleteIfLast and endPath; the type field is instead
	 * compared against MapLoader's path header constants.
	 */
	public static final int EMPTY = 0;
	public static final int FILLED = 1;
	public static final int CLOSED = 2;

	private int type = EMPTY;
	public int param = 0;
	
	/**
	 * Coordinates of the last point, which the next point is snapped against.
	 */
	private float lastX = -1, lastY = -1;
	public NonConcurrentList<PathPoint> points;
	
	
	public Path(int typeOfPath, int model) {
		points = new NonConcurrentList<PathPoint>();
		type = typeOfPath;
		param = model;
	}

	public int addOrDeleteIfLast(PathPoint pathPoint, int model) {
		param = model;
		if (points.size() == 0) {
			points.add(pathPoint);
			lastX = pathPoint.x;
			lastY = pathPoint.y;
			return FILLED;
		}
		PathPoint last = points.get(points.size() -1);
		PathPoint first = points.get(0);
		// Giving the last point again removes it, so the same spot works as an undo.
		if (last.x == pathPoint.x && last.y == pathPoint.y) {
			points.remove(last);
			last = null;
			if (points.size() == 0) {
				return EMPTY;
			}
			last = points.get(points.size() - 1);
			lastX = last.x;
			lastY = last.y;
		}
		else {
			// The point keeps its longer axis and copies the other from the last point; from
			// (2,3), the point (6,4) becomes (6,3), while a tie such as (3,4) moves along y to
			// (2,4).
			if (Math.abs(pathPoint.x - lastX) > Math.abs(pathPoint.y - lastY)) {
				pathPoint.y = lastY;
			}
			else {
				pathPoint.x = lastX;
			}
			points.add(pathPoint);
			last = pathPoint;
			lastX = last.x;
			lastY = last.y;
		}

		// Maybe has detected Path
		if (first != null && last != null) {
			// A single point is its own first and last point, so it does not count as closed.
			if (points.size() == 1) {
				// skip. one point is no point
			}
			else if (first.x == last.x && first.y == last.y) {
				return CLOSED;
			}
		}
		return FILLED;
	}

	public void draw(Default2DGraphics g) {
		PathPoint last = null;
		PathPoint pos = points.get(0);
		if (pos != null) {
			// Marks the start point with a rectangle drawn at offsets 0.15 and 0.85 from it.
			g.drawRect(pos.x + 0.15f, pos.y + 0.15f, pos.x + 0.85f, pos.y + 0.85f);
		}
		for (PathPoint p : points) {
			if (last != null) {
				// The last argument grows with the target point's speed, e.g. speed 10 gives 0.05
				// + 0.45 = 0.5.
				float a = 0.05f + (0.045f * p.speed);
				g.drawLine(p.x + 0.5f, p.y + 0.5f, last.x + 0.5f, last.y + 0.5f,
						a );
			}
			last = p;
		}
	}

	public int endPath() {
		if (points.size() <= 1) {
			return EMPTY;
		}
		
		// Appends the points in reverse, skipping the last, so A,B,C becomes A,B,C,B,A and the
		// path ends at its start.
		for (int i = points.size() - 2; i >= 0; i--) {
			points.add(points.get(i));
		}
		return CLOSED;
	}
	
	@Override
	public String toString() {
		String toReturn = "Path:";
		for (Vector2f p : points) {
			toReturn += "\n\t(" + (int)p.x + "," + (int)p.y + ")";
		}
		return toReturn;
	}

	public boolean startsAt(int x, int y) {
		if (points.size() > 0) {
			Vector2f start = points.get(0);
			if (start.x == x && start.y == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Equals the index the next added point will get.
	 */
	public int getNextID() {
		return points.size();
	}
	
	
	@Override
	public void saveToStream(ObjectOutputStream out) throws IOException {
		// The type is written first so that the reader can choose the path kind before it calls
		// loadFromStream.
		out.writeInt(type);
		out.writeInt(param);
		out.writeInt(points.size());
		for (PathPoint p : points) {
			p.saveToStream(out);
		}		
	}

	@Override
	public void loadFromStream(ObjectInputStream in, MapData map)
			throws IOException {
		// type is already read
		param = in.readInt();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			PathPoint loadedPoint = new PathPoint(-1, -1, -1, 0);
			loadedPoint.loadFromStream(in, map);
			points.add(loadedPoint);
		}
		// The loaded path adds itself to the map's saw or platform list, depending on its type.
		map.addPath(this);
	}

	public boolean isSawPath() {
		if (type == MapLoader.HEADER_SAW_PATH) {
			return true;
		}
		return false;
	}
	
	public boolean isPlatformPath() {
		if (type == MapLoader.HEADER_PLATFORM_PATH) {
			return true;
		}
		return false;
	}

	public int startX() {
		return (int) points.get(0).x;
	}
	public int startY() {
		return (int) points.get(0).y;
	}

	public void prepare() {
		double timeSum = 0;
		PathPoint lastPoint = points.get(0);
		// Running to size and wrapping to point 0 times the closing segment too, so point 0's
		// reachTime is the full round time; a segment 4 long at speed 2 adds 2 to the sum.
		for (int i = 1; i <= points.size(); i++) {
			PathPoint curPoint;
			if (i >= points.size()) {
				curPoint = points.get(0);
			} else {
				curPoint = points.get(i);
			}
			float distance = Util.getDistance(curPoint.x, curPoint.y, lastPoint.x, lastPoint.y);
			float curTime = (distance / curPoint.speed);
			timeSum += curTime;
			curPoint.reachTime = (float) timeSum;
			lastPoint = curPoint;
		}
		
	}
	
}
