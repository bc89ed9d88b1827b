/*
 * Contract reporting a surface's integer width and height, plus a separate float ratio for each
 * axis.
 */
package model;

public interface ScreenInfo {
	public int getSurfaceWidth();
	public int getSurfaceHeight();
	public float getSurfaceRatioX();
	public float getSurfaceRatioY();
}
