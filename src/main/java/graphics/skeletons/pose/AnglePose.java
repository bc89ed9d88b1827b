package graphics.skeletons.pose;

import graphics.skeletons.Skeleton;
import graphics.skeletons.elements.Joint;
import graphics.skeletons.elements.JointNormalConstraint;

import java.util.Locale;

/**
 * A pose stored as the root joint's position followed by the angle (see Joint.getAngle) of each further joint
 * of the skeleton that is no constraint, in the skeleton's joint order. Joints beyond the array stay.
 */
public class AnglePose extends Pose<AnglePose>
{
	private static final float TWO_PI = (float)(Math.PI * 2);

	public float[] mAngles;

	public AnglePose()
	{
		init();
	}

	public AnglePose(float[] angles)
	{
		mAngles = angles;
	}

	// poses written as anonymous classes set mAngles here
	protected void init()
	{
	}

	/**
	 * Sets the skeleton's joints to pose + weight * (this - pose), angles along the shorter way round,
	 * or to this pose if pose is null.
	 */
	@Override
	public void applyPose(Skeleton skeleton, AnglePose pose, float weight)
	{
		int i = 0;
		for (Joint joint : skeleton.mJoints)
		{
			if (joint instanceof JointNormalConstraint)
				((JointNormalConstraint)joint).setPosByConstraint();
			else if (joint.mAngleParent == null)
			{
				joint.mPosX = blend(pose, i++, weight);
				joint.mPosY = blend(pose, i++, weight);
			}
			else if (i < mAngles.length)
			{
				float angle = mAngles[i];
				if (pose != null)
				{
					float diff = angle - pose.mAngles[i];
					diff -= TWO_PI * Math.round(diff / TWO_PI);
					angle = pose.mAngles[i] + diff * weight;
				}
				joint.setAngle(angle);
				i++;
			}
		}
		skeleton.setCurrentPose(this, pose, weight);
		skeleton.refreshBones();
	}

	private float blend(AnglePose pose, int index, float weight)
	{
		if (pose == null)
			return mAngles[index];
		return pose.mAngles[index] + (mAngles[index] - pose.mAngles[index]) * weight;
	}

	@Override
	public void copyFromSkeleton(Skeleton skeleton)
	{
		int count = 0;
		for (Joint joint : skeleton.mJoints)
			if (!(joint instanceof JointNormalConstraint))
				count += joint.mAngleParent == null ? 2 : 1;
		mAngles = new float[count];
		int i = 0;
		for (Joint joint : skeleton.mJoints)
		{
			if (joint instanceof JointNormalConstraint)
				continue;
			if (joint.mAngleParent == null)
			{
				mAngles[i++] = joint.mPosX;
				mAngles[i++] = joint.mPosY;
			}
			else
				mAngles[i++] = joint.getAngle(joint.mAngleParent);
		}
	}

	@Override
	public String toSourceCode()
	{
		StringBuilder result = new StringBuilder("new AnglePose(new float[]{");
		for (int i = 0; i < mAngles.length; i++)
			result.append(i > 0 ? "," : "").append(String.format(Locale.US, "%.3ff", mAngles[i]));
		return result.append("})").toString();
	}
}
