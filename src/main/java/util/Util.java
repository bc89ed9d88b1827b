package util;

import java.util.Random;

/**
 * Static math and helper functions.
 */
public class Util {

	private static final Random mRandom = new Random();

	public static float abs(float value) {
		return value < 0 ? -value : value;
	}

	public static double abs(double value) {
		return value < 0 ? -value : value;
	}

	public static int sign(float value) {
		return value > 0 ? 1 : (value < 0 ? -1 : 0);
	}

	public static int sign(int value) {
		return value > 0 ? 1 : (value < 0 ? -1 : 0);
	}

	// Length of the vector (x, y)
	public static float getDistance(float x, float y) {
		return (float) Math.sqrt(x * x + y * y);
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return getDistance(x2 - x1, y2 - y1);
	}

	// Angle of the vector (x, y) with the given length to the x axis, negative when it points down
	public static float getAngleDown(float length, float x, float y) {
		float angle = (float) Math.acos(Math.max(-1, Math.min(1, x / length)));
		return y < 0 ? -angle : angle;
	}

	// Is the point (x, y) relative to the circle's middle inside the circle?
	public static boolean circleCollision(float x, float y, float radius) {
		return x * x + y * y <= radius * radius;
	}

	public static boolean pointInRect(float x, float y, float left, float top, float right, float bottom) {
		return x >= left && x <= right && y <= top && y >= bottom;
	}

	// Random number from min (inclusive) to max (exclusive)
	public static int random(int min, int max) {
		return min + mRandom.nextInt(max - min);
	}

	// Class name without the package
	public static String getClassName(Object object) {
		return object.getClass().getSimpleName();
	}
}
