package graphics.skeletons.animations;

import graphics.skeletons.pose.Pose;

/**
 * A pose of an animation and how many frames it lasts.
 */
@SuppressWarnings("rawtypes")
public class KeyFrame
{
	public Pose mPose;
	public int mDuration;

	public KeyFrame(Pose pose, int duration)
	{
		mPose = pose;
		mDuration = duration;
	}
}
