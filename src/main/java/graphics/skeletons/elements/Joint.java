package graphics.skeletons.elements;

import graphics.skeletons.Skeleton;

/**
 * A joint of a skeleton. Positions are skeleton coordinates: facing right, y up from the carrier's feet.
 * Angles: 0 means the joint hangs straight below its parent, positive turns it forward (counter-clockwise).
 */
public class Joint
{
	public Skeleton mSkeleton;
	// the joint this one hangs from; null for the root, whose position the poses store
	public Joint mAngleParent;
	public float mParentDistance;
	public float mPosX, mPosY;
	// not moved by the constraints (poser)
	public boolean mFixed;
	public boolean mDragging;

	public Joint(Joint parent, float x, float y)
	{
		mAngleParent = parent;
		mPosX = x;
		mPosY = y;
		if (parent != null)
			mParentDistance = (float)Math.hypot(x - parent.mPosX, y - parent.mPosY);
	}

	// angle of the bone from parent to this joint
	public float getAngle(Joint parent)
	{
		return (float)Math.atan2(mPosX - parent.mPosX, parent.mPosY - mPosY);
	}

	// places the joint at its parent distance in the given angle
	public void setAngle(float angle)
	{
		mPosX = mAngleParent.mPosX + mParentDistance * (float)Math.sin(angle);
		mPosY = mAngleParent.mPosY - mParentDistance * (float)Math.cos(angle);
	}

	public void setPos(float x, float y)
	{
		mPosX = x;
		mPosY = y;
		mSkeleton.refreshBones();
	}

	public void setPos(Joint joint)
	{
		setPos(joint.mPosX, joint.mPosY);
	}

	// the bone from the parent points at (x,y): world coordinates, x mirrored to the side the carrier looks at
	public void setNormalDirection(float x, float y)
	{
		setNormalDirection(x, y, mAngleParent, mParentDistance, false, 0, 1);
	}

	public void setNormalDirection(float x, float y, boolean normal, float offset, float factor)
	{
		setNormalDirection(x, y, mAngleParent, mParentDistance, normal, offset, factor);
	}

	/**
	 * Places the joint at distance from center, turned towards the target (x,y) (world coordinates, x mirrored
	 * to the side the carrier looks at). The turn from straight forward is scaled by factor and offset is added.
	 * normal: the bone stands perpendicular to the line to the target instead (upright for a target straight ahead).
	 */
	public void setNormalDirection(float x, float y, Joint center, float distance, boolean normal, float offset, float factor)
	{
		float angle = (float)Math.atan2(mSkeleton.toLocalY(y) - center.mPosY, mSkeleton.toLocalX(x) - center.mPosX) * factor + offset;
		if (normal)
			angle += (float)Math.PI * 0.5f;
		mPosX = center.mPosX + distance * (float)Math.cos(angle);
		mPosY = center.mPosY + distance * (float)Math.sin(angle);
		mSkeleton.refreshBones();
	}

	/**
	 * Stretches the limb (this joint, its parent and the parent's parent as the limb's root) towards the target
	 * (world coordinates as in setNormalDirection): this joint at reach times the limb's length from the root,
	 * turned by angleOffset from the line to the target. The middle joint follows by IK.
	 */
	public void setNormalDirectionIK(float x, float y, Skeleton skeleton, float reach, float angleOffset)
	{
		Joint root = mAngleParent.mAngleParent;
		float angle = (float)Math.atan2(skeleton.toLocalY(y) - root.mPosY, skeleton.toLocalX(x) - root.mPosX) + angleOffset;
		float length = reach * (mAngleParent.mParentDistance + mParentDistance);
		setPosIK(root.mPosX + length * (float)Math.cos(angle), root.mPosY + length * (float)Math.sin(angle));
	}

	/**
	 * Moves the joint to (x,y) (skeleton coordinates), or as near as the limb reaches, and bends the parent joint
	 * (to the side where it was) so that both bones keep their lengths. The parent's parent stays.
	 */
	public void setPosIK(float x, float y)
	{
		Joint middle = mAngleParent, root = middle.mAngleParent;
		float l1 = middle.mParentDistance, l2 = mParentDistance;
		float dx = x - root.mPosX, dy = y - root.mPosY;
		float dist = (float)Math.hypot(dx, dy);
		float reach = Math.max(Math.abs(l1 - l2) + 0.0001f, Math.min(l1 + l2, dist));
		float base = (float)Math.atan2(dy, dx);
		float cos = (l1 * l1 + reach * reach - l2 * l2) / (2 * l1 * reach);
		float bend = (float)Math.acos(Math.max(-1, Math.min(1, cos)));
		float ax = root.mPosX + l1 * (float)Math.cos(base + bend), ay = root.mPosY + l1 * (float)Math.sin(base + bend);
		float bx = root.mPosX + l1 * (float)Math.cos(base - bend), by = root.mPosY + l1 * (float)Math.sin(base - bend);
		if (Math.hypot(ax - middle.mPosX, ay - middle.mPosY) <= Math.hypot(bx - middle.mPosX, by - middle.mPosY))
		{
			middle.mPosX = ax;
			middle.mPosY = ay;
		}
		else
		{
			middle.mPosX = bx;
			middle.mPosY = by;
		}
		mPosX = root.mPosX + reach * (float)Math.cos(base);
		mPosY = root.mPosY + reach * (float)Math.sin(base);
		mSkeleton.refreshBones();
	}

	public void startDrag()
	{
		mDragging = true;
	}

	// moves the joint by a distance in world coordinates
	public void drag(float dx, float dy)
	{
		mPosX += dx / mSkeleton.getScaleX();
		mPosY += dy / mSkeleton.getScaleY();
	}

	public void endDrag()
	{
		mDragging = false;
	}
}
