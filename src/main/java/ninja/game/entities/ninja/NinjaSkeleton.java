package ninja.game.entities.ninja;

import graphics.skeletons.elements.Joint;

import ninja.game.entities.skeleton.NinjaGameSkeleton;

/**
 * The ninja: a human with toes and a sword in the left hand.
 * Angle poses: the human joints, then right toe, left toe, sword peak.
 */
public class NinjaSkeleton extends NinjaGameSkeleton {

	public Joint mRightToeJoint, mLeftToeJoint, mSwordPeakJoint;
	public Bone mSwordBone;

	public NinjaSkeleton() {
		super("ninja_skeleton");
		mRightToeJoint = addJoint(new Joint(mRightFootJoint, 0.15f, 0));
		mLeftToeJoint = addJoint(new Joint(mLeftFootJoint, 0.15f, 0));
		mSwordPeakJoint = addJoint(new Joint(mLeftHandJoint, 0.95f, 0.82f));

		addLimb(mLeftFootJoint, mLeftToeJoint, 0.1f, texCoords(112, 96, 128, 112));
		addLimb(mRightFootJoint, mRightToeJoint, 0.1f, texCoords(112, 96, 128, 112));
		// from the peak to the hand: the direction in which a hit pushes
		mSwordBone = addBone(new Bone(mSwordPeakJoint, mLeftHandJoint, 0.1f, texCoords(224, 0, 256, 128)));
		mSwordBone.mShiftY2 = 0.12f;
	}
}
