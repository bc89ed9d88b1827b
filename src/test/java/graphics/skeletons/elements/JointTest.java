/*
 * Checks Joint on a default HumanSkeleton. setPosIK places a hand and bends the arm while keeping
 * both bone lengths, and setPosByConstraint places a shoulder relative to the turned hip-breast
 * bone.
 */
package graphics.skeletons.elements;

import static org.junit.Assert.assertEquals;

import graphics.skeletons.defaults.HumanSkeleton;

import org.junit.Test;

public class JointTest {

	/**
	 * The straight-line distance between two joints, used to check bone lengths.
	 */
	static float dist(Joint a, Joint b) {
		return (float) Math.hypot(a.mPosX - b.mPosX, a.mPosY - b.mPosY);
	}

	@Test
	public void ikPutsTheHandOnTheTargetAndKeepsTheArm() {
		HumanSkeleton skeleton = new HumanSkeleton();
		// shoulder at (0, 1.52), arm 0.35 + 0.35
		skeleton.mLeftHandJoint.setPosIK(0.4f, 1.3f);
		assertEquals(0.4f, skeleton.mLeftHandJoint.mPosX, 1e-4f);
		assertEquals(1.3f, skeleton.mLeftHandJoint.mPosY, 1e-4f);
		assertEquals(0.35f, dist(skeleton.mLeftHandJoint, skeleton.mLeftElbowJoint), 1e-4f);
		assertEquals(0.35f, dist(skeleton.mLeftElbowJoint, skeleton.mLeftShoulderJoint), 1e-4f);
		// out of reach: stretched towards the target
		skeleton.mLeftHandJoint.setPosIK(2f, 1.52f);
		assertEquals(0.7f, skeleton.mLeftHandJoint.mPosX, 1e-3f);
		assertEquals(1.52f, skeleton.mLeftHandJoint.mPosY, 1e-3f);
	}

	@Test
	public void constraintKeepsItsPlaceOnTheTurnedBone() {
		HumanSkeleton skeleton = new HumanSkeleton();
		// the body lies to the right: hip 0.55 to the left of the breast
		skeleton.mHipJoint.mPosX = -0.55f;
		skeleton.mHipJoint.mPosY = 1.47f;
		skeleton.mRightShoulderJoint.setPosByConstraint();
		assertEquals(0.05f, skeleton.mRightShoulderJoint.mPosX, 1e-4f);
		assertEquals(1.47f, skeleton.mRightShoulderJoint.mPosY, 1e-4f);
	}
}
