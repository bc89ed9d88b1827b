package graphics.skeletons.pose;

import graphics.skeletons.Skeleton;

import util.Util;

public abstract class Pose<InterpolationPoseType extends Pose>
{
	protected int mPoseId = 0;
	
	public abstract void applyPose(Skeleton skeleton, InterpolationPoseType pose, float timePercentage);
	
	public abstract void copyFromSkeleton(Skeleton skeleton);
	
	/**
	 * creates the sourcecode to recreate this pose. Used to implement the poses
	 * @return the sourcecode
	 */
	public abstract String toSourceCode();

	/**
	 * applies this pose directly to a skeleton. useful when you don't want to interpolate
	 * @param skeleton the skeleton to apply the pose to
	 */
	public void applyPose(Skeleton skeleton)
	{
		applyPose(skeleton, null, 1f);
	}


	/**
	 * returns the classname of this pose
	 * @return the classname of this class
	 */
	public String getClassName()
	{
		return Util.getClassName(this);
	}
}
