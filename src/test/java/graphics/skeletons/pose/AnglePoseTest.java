/*
 * Applies AnglePose arrays to a HumanSkeleton and reads them back through angles, which walks the
 * joints in the same order the array uses. One test checks a single pose's values, a bone length
 * and where the shoulder ends up. The other blends two poses half way and checks plain values and
 * an angle that wraps across plus or minus pi.
 */
package graphics.skeletons.pose;

import static org.junit.Assert.assertEquals;

import graphics.skeletons.defaults.HumanSkeleton;
import graphics.skeletons.elements.Joint;
import graphics.skeletons.elements.JointNormalConstraint;

import org.junit.Test;

public class AnglePoseTest {

	// breast position, then hip, head, knees, feet, elbows, hands
	static final float[] FIGHT = {0.1f, 1.4f, -0.15f, -3.12f, -0.22f, 0.58f, -0.72f, 0f, -0.79f, 0.21f, 0.13f, 1.1f};

	static float wrap(float angle) {
		// IEEEremainder brings an angle into -pi..pi, so values 2 pi apart compare as equal.
		return (float) Math.IEEEremainder(angle, 2 * Math.PI);
	}

	// the pose's values as the joints give them back
	static float[] angles(HumanSkeleton skeleton, int count) {
		float[] result = new float[count];
		int i = 0;
		for (Joint joint : skeleton.mJoints) {
			// Constraint joints have no slot in the array. A joint without an angle parent gives
			// two values, x and y, and every other joint gives one angle.
			if (joint instanceof JointNormalConstraint)
				continue;
			if (joint.mAngleParent == null) {
				result[i++] = joint.mPosX;
				result[i++] = joint.mPosY;
			} else
				result[i++] = joint.getAngle(joint.mAngleParent);
		}
		return result;
	}

	@Test
	public void appliedPoseSetsTheJointAnglesAndKeepsTheBones() {
		HumanSkeleton skeleton = new HumanSkeleton();
		new AnglePose(FIGHT).applyPose(skeleton);
		float[] result = angles(skeleton, FIGHT.length);
		for (int i = 0; i < FIGHT.length; i++)
			assertEquals("value " + i, 0, wrap(result[i] - FIGHT[i]), 1e-4f);
		assertEquals(0.35f, Math.hypot(skeleton.mLeftHandJoint.mPosX - skeleton.mLeftElbowJoint.mPosX,
				skeleton.mLeftHandJoint.mPosY - skeleton.mLeftElbowJoint.mPosY), 1e-4f);
		// the shoulders moved along with the bent body: 0.05 beyond the breast, seen from the hip
		float dx = skeleton.mBreastJoint.mPosX - skeleton.mHipJoint.mPosX, dy = skeleton.mBreastJoint.mPosY - skeleton.mHipJoint.mPosY;
		// Dividing by 0.55, the hip-breast distance, turns the difference into a unit direction.
		assertEquals(skeleton.mBreastJoint.mPosX + dx / 0.55f * 0.05f, skeleton.mLeftShoulderJoint.mPosX, 1e-4f);
		assertEquals(skeleton.mBreastJoint.mPosY + dy / 0.55f * 0.05f, skeleton.mLeftShoulderJoint.mPosY, 1e-4f);
	}

	@Test
	public void halfWayBetweenTwoPosesGivesTheMiddleAnglesTheShortWayRound() {
		HumanSkeleton skeleton = new HumanSkeleton();
		float[] from = FIGHT.clone(), to = FIGHT.clone();
		to[0] = 0.3f;
		to[2] = 0.45f;
		// head from -3.12 to 3.12: 0.04 apart across +-pi
		to[3] = 3.12f;
		new AnglePose(to).applyPose(skeleton, new AnglePose(from), 0.5f);
		float[] result = angles(skeleton, FIGHT.length);
		// Half way from 0.1 to 0.3 gives 0.2, and the hip from -0.15 to 0.45 gives 0.15.
		assertEquals(0.2f, result[0], 1e-4f);
		assertEquals(0.15f, result[2], 1e-4f);
		// A plain average of -3.12 and 3.12 would give 0, but the short way round puts the middle
		// at pi.
		assertEquals(0, wrap(result[3] - (float) Math.PI), 1e-4f);
		assertEquals(-0.22f, result[4], 1e-4f);
	}
}
