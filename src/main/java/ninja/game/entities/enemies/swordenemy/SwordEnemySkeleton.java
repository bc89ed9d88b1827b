package ninja.game.entities.enemies.swordenemy;

import graphics.skeletons.elements.Joint;

import ninja.game.entities.skeleton.NinjaGameSkeleton;

/**
 * The sword enemy: a human with a sword in the left hand.
 * Angle poses: the human joints, then the sword peak.
 */
public class SwordEnemySkeleton extends NinjaGameSkeleton {

	public Joint mSwordPeakJoint;
	public Bone mSwordBone;

	public SwordEnemySkeleton() {
		super("enemies");
		mSwordPeakJoint = addJoint(new Joint(mLeftHandJoint, 1.0f, 0.82f));
		// from the peak to the hand: the direction in which a hit pushes
		mSwordBone = addBone(new Bone(mSwordPeakJoint, mLeftHandJoint, 0.1f, texCoords(224, 0, 256, 128)));
		mSwordBone.mShiftY2 = 0.12f;
	}
}
