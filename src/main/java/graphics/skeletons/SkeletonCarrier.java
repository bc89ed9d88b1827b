package graphics.skeletons;

import graphics.defaults.Default2DGraphics;

/**
 * What a skeleton is drawn for: its position (bottom middle), look direction (1 right, -1 left) and scale.
 */
public interface SkeletonCarrier
{
	public float getWorldX();

	public float getWorldY();

	public int getLookDirection();

	public float getScale();

	public Skeleton getSkeleton();

	public void setSkeleton(Skeleton skeleton);

	public Default2DGraphics getGraphics();

	// the player that animates the skeleton
	public Object getAnimationPlayer();

	public void drawCollision();
}
