package graphics.skeletons.elements;

/**
 * A joint that keeps its place in the frame of the bone from joint1 to joint2: a distance along the bone
 * and a distance along its normal (to the left of the bone's direction), taken from the initial position.
 * The poses skip it; setPosByConstraint() puts it back in place.
 */
public class JointNormalConstraint extends Joint
{
	public Joint mJoint1, mJoint2;
	public float mAlong, mNormal;

	public JointNormalConstraint(float x, float y, Joint joint1, Joint joint2)
	{
		super(joint1, x, y);
		mJoint1 = joint1;
		mJoint2 = joint2;
		float dx = joint2.mPosX - joint1.mPosX, dy = joint2.mPosY - joint1.mPosY;
		float length = (float)Math.hypot(dx, dy);
		float rx = x - joint1.mPosX, ry = y - joint1.mPosY;
		mAlong = (rx * dx + ry * dy) / length;
		mNormal = (ry * dx - rx * dy) / length;
	}

	public void setPosByConstraint()
	{
		float dx = mJoint2.mPosX - mJoint1.mPosX, dy = mJoint2.mPosY - mJoint1.mPosY;
		float length = (float)Math.hypot(dx, dy);
		dx /= length;
		dy /= length;
		mPosX = mJoint1.mPosX + mAlong * dx - mNormal * dy;
		mPosY = mJoint1.mPosY + mAlong * dy + mNormal * dx;
	}
}
