package ninja.game.entities.enemies.bowenemy;

import graphics.skeletons.elements.Joint;
import graphics.skeletons.elements.JointNormalConstraint;

import ninja.game.entities.skeleton.NinjaGameSkeleton;

/**
 * The bow enemy: a human with a bow in the right hand, an arrow in the left and a quiver on the back.
 * The bow's ends and the resting string keep their place at the right forearm.
 * Angle poses: the human joints, then the arrow's tip.
 */
public class BowEnemySkeleton extends NinjaGameSkeleton {

	public Joint mArrowJoint;
	public JointNormalConstraint mQuiverJoint, mUpperBowJoint, mLowerBowJoint, mBowStringJoint;
	public Bone mArrowBone;

	public BowEnemySkeleton() {
		super("enemies");
		mArrowJoint = addJoint(new Joint(mLeftHandJoint, 0.8f, 0.82f));
		mQuiverJoint = addJoint(new JointNormalConstraint(-0.2f, 1.67f, mHipJoint, mBreastJoint));
		// the right forearm hangs from (0, 1.17) to (0, 0.82): its left side is forward
		mUpperBowJoint = addJoint(new JointNormalConstraint(0.5f, 0.92f, mRightElbowJoint, mRightHandJoint));
		mLowerBowJoint = addJoint(new JointNormalConstraint(-0.5f, 0.92f, mRightElbowJoint, mRightHandJoint));
		mBowStringJoint = addJoint(new JointNormalConstraint(0, 0.92f, mRightElbowJoint, mRightHandJoint));

		// behind everything
		mBones.add(0, new Bone(mBreastJoint, mQuiverJoint, 0.14f, texCoords(176, 96, 208, 160)));
		mArrowBone = addBone(new Bone(mLeftHandJoint, mArrowJoint, 0.08f, texCoords(128, 96, 144, 192)));
		addBone(new Bone(mRightHandJoint, mUpperBowJoint, 0.07f, texCoords(144, 96, 160, 192)));
		addBone(new Bone(mRightHandJoint, mLowerBowJoint, 0.07f, texCoords(144, 96, 160, 192)));
		addBone(new Bone(mBowStringJoint, mUpperBowJoint, 0.02f, texCoords(160, 96, 164, 192)));
		addBone(new Bone(mBowStringJoint, mLowerBowJoint, 0.02f, texCoords(160, 96, 164, 192)));
	}
}
