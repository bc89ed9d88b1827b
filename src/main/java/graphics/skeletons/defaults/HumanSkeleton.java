package graphics.skeletons.defaults;

import graphics.skeletons.Skeleton;
import graphics.skeletons.elements.Joint;
import graphics.skeletons.elements.JointNormalConstraint;
import graphics.translator.TextureCoordinates;

/**
 * A human seen from the side, facing right, standing on y = 0. The breast is the root; the shoulders keep
 * their place on the body. The right side faces the viewer: its limbs are drawn in front of the body.
 * Joint order of the angle poses: breast (x, y), hip, head, right knee, left knee, right foot, left foot,
 * right elbow, left elbow, right hand, left hand.
 */
public class HumanSkeleton extends Skeleton
{
	public Joint mBreastJoint, mHipJoint, mHeadJoint;
	public JointNormalConstraint mRightShoulderJoint, mLeftShoulderJoint;
	public Joint mRightKneeJoint, mLeftKneeJoint, mRightFootJoint, mLeftFootJoint;
	public Joint mRightElbowJoint, mLeftElbowJoint, mRightHandJoint, mLeftHandJoint;

	public Bone mBodyBone, mHeadBone, mRightLowerArmBone;

	public HumanSkeleton()
	{
		mBreastJoint = addJoint(new Joint(null, 0, 1.47f));
		mHipJoint = addJoint(new Joint(mBreastJoint, 0, 0.92f));
		mHeadJoint = addJoint(new Joint(mBreastJoint, 0, 1.91f));
		mRightShoulderJoint = addJoint(new JointNormalConstraint(0, 1.52f, mHipJoint, mBreastJoint));
		mLeftShoulderJoint = addJoint(new JointNormalConstraint(0, 1.52f, mHipJoint, mBreastJoint));
		mRightKneeJoint = addJoint(new Joint(mHipJoint, 0, 0.46f));
		mLeftKneeJoint = addJoint(new Joint(mHipJoint, 0, 0.46f));
		mRightFootJoint = addJoint(new Joint(mRightKneeJoint, 0, 0));
		mLeftFootJoint = addJoint(new Joint(mLeftKneeJoint, 0, 0));
		mRightElbowJoint = addJoint(new Joint(mRightShoulderJoint, 0, 1.17f));
		mLeftElbowJoint = addJoint(new Joint(mLeftShoulderJoint, 0, 1.17f));
		mRightHandJoint = addJoint(new Joint(mRightElbowJoint, 0, 0.82f));
		mLeftHandJoint = addJoint(new Joint(mLeftElbowJoint, 0, 0.82f));

		addLimb(mHipJoint, mLeftKneeJoint, 0.2f, texCoords(0, 96, 32, 160));
		addLimb(mLeftKneeJoint, mLeftFootJoint, 0.16f, texCoords(32, 96, 64, 160));
		addLimb(mLeftShoulderJoint, mLeftElbowJoint, 0.15f, texCoords(64, 96, 88, 144));
		addLimb(mLeftElbowJoint, mLeftHandJoint, 0.13f, texCoords(88, 96, 112, 144));
		mBodyBone = addBone(new Bone(mHipJoint, mBreastJoint, 0.42f, texCoords(0, 0, 64, 96), texCoords(64, 0, 128, 96)));
		mBodyBone.mShiftY1 = -0.12f;
		mBodyBone.mShiftY2 = 0.1f;
		mHeadBone = addBone(new Bone(mBreastJoint, mHeadJoint, 0.32f, texCoords(128, 0, 176, 48), texCoords(176, 0, 224, 48)));
		mHeadBone.mShiftY1 = 0.05f;
		mHeadBone.mShiftY2 = -0.06f;
		addLimb(mHipJoint, mRightKneeJoint, 0.2f, texCoords(0, 96, 32, 160));
		addLimb(mRightKneeJoint, mRightFootJoint, 0.16f, texCoords(32, 96, 64, 160));
		addLimb(mRightShoulderJoint, mRightElbowJoint, 0.15f, texCoords(64, 96, 88, 144));
		mRightLowerArmBone = addLimb(mRightElbowJoint, mRightHandJoint, 0.13f, texCoords(88, 96, 112, 144));
	}

	// a bone whose bar reaches a bit beyond both joints, so that the limb's parts overlap
	protected Bone addLimb(Joint joint1, Joint joint2, float width, TextureCoordinates texCoords)
	{
		Bone bone = addBone(new Bone(joint1, joint2, width, texCoords));
		bone.mShiftY1 = -width * 0.4f;
		bone.mShiftY2 = width * 0.4f;
		return bone;
	}
}
