package graphics.skeletons;

import graphics.defaults.Default2DGraphics;
import graphics.programs.BasicProgram;
import graphics.skeletons.elements.Joint;
import graphics.skeletons.elements.JointNormalConstraint;
import graphics.skeletons.pose.Pose;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;
import graphics.translator.TextureFilter;

import java.util.ArrayList;

/**
 * Joints and the textured bones between them, drawn at the carrier's position: mirrored when the carrier
 * looks left, scaled by its scale, shifted by the offset and turned by mRotation around the rotation anchor.
 * Each bone is drawn twice: enlarged in the contour colour, then textured.
 */
public class Skeleton
{
	public static final TextureFilter DEFAULTFILTER = TextureFilter.LINEAR;
	// marks the joints in drawEditing
	public static Texture CURSOR_TEXTURE;
	public static final float CONTOUR_SIZE = 0.04f;
	public static final float PICK_RADIUS = 0.25f;
	public static final int TEXTURE_SIZE = 256;

	/**
	 * A textured bar from joint1 (texture bottom) to joint2 (texture top).
	 */
	public static class Bone
	{
		public Joint mJoint1, mJoint2;
		public float mWidth;
		// the ends of the drawn bar: shifted from joint1 and joint2 along the bone (towards joint2)
		public float mShiftY1, mShiftY2;
		public boolean mVisible = true;
		// normalised direction from joint1 to joint2
		public float mNormDirX, mNormDirY;
		public TextureCoordinates[] mTexCoords;
		public int mTexIndex;

		public Bone(Joint joint1, Joint joint2, float width, TextureCoordinates... texCoords)
		{
			mJoint1 = joint1;
			mJoint2 = joint2;
			mWidth = width;
			mTexCoords = texCoords;
			refresh();
		}

		public void setWidth(float width)
		{
			mWidth = width;
		}

		public void setTextureCoordinatesIndex(int index)
		{
			mTexIndex = index;
		}

		public void refresh()
		{
			float dx = mJoint2.mPosX - mJoint1.mPosX, dy = mJoint2.mPosY - mJoint1.mPosY;
			float length = (float)Math.hypot(dx, dy);
			if (length > 0)
			{
				mNormDirX = dx / length;
				mNormDirY = dy / length;
			}
		}
	}

	public ArrayList<Joint> mJoints = new ArrayList<Joint>();
	// in drawing order
	public ArrayList<Bone> mBones = new ArrayList<Bone>();
	public SkeletonCarrier mCarrier;
	public Default2DGraphics mGraphics;
	public BasicProgram mShader;
	public Texture mTexture;
	protected String mTextureName;
	protected TextureFilter mTextureFilter;

	// the pose applied last and what it was blended with, for reApplyPose()
	@SuppressWarnings("rawtypes")
	public Pose mCurrentPose, mCurrentInterPose;
	public float mCurrentWeight;

	public float mRotation;
	public float mRotAnchorX, mRotAnchorY;
	public float mOffsetX, mOffsetY;
	public boolean mConstraintsActivated = true;
	public float mContourRed, mContourGreen, mContourBlue;

	public void init(SkeletonCarrier carrier)
	{
		mCarrier = carrier;
		mGraphics = carrier.getGraphics();
	}

	// the texture is taken from the graphics' loader when first drawn
	public void setTexture(String name, TextureFilter filter)
	{
		mTextureName = name;
		mTextureFilter = filter;
		mTexture = null;
	}

	protected <J extends Joint> J addJoint(J joint)
	{
		joint.mSkeleton = this;
		mJoints.add(joint);
		return joint;
	}

	protected Bone addBone(Bone bone)
	{
		mBones.add(bone);
		return bone;
	}

	// pixel rectangle (x1,y1) top left to (x2,y2) bottom right of the skeleton texture
	protected static TextureCoordinates texCoords(int x1, int y1, int x2, int y2)
	{
		return new TextureCoordinates().initI(x1, y1, x2, y2, TEXTURE_SIZE, TEXTURE_SIZE);
	}

	@SuppressWarnings("rawtypes")
	public void setCurrentPose(Pose pose, Pose interPose, float weight)
	{
		mCurrentPose = pose;
		mCurrentInterPose = interPose;
		mCurrentWeight = weight;
	}

	@SuppressWarnings("unchecked")
	public void reApplyPose()
	{
		if (mCurrentPose != null)
			mCurrentPose.applyPose(this, mCurrentInterPose, mCurrentWeight);
	}

	public void refreshBones()
	{
		for (Bone bone : mBones)
			bone.refresh();
	}

	public void refreshVisualVars()
	{
		refreshBones();
	}

	public void setContourColor(float r, float g, float b)
	{
		mContourRed = r;
		mContourGreen = g;
		mContourBlue = b;
	}

	public void setOffset(float x, float y)
	{
		mOffsetX = x;
		mOffsetY = y;
	}

	public void setRotationAnchor(float x, float y)
	{
		mRotAnchorX = x;
		mRotAnchorY = y;
	}

	public void resetRotationAnchor()
	{
		setRotationAnchor(0, 0);
	}

	// world size of one skeleton unit; x is negative when the carrier looks left
	public float getScaleX()
	{
		return mCarrier.getScale() * mCarrier.getLookDirection();
	}

	public float getScaleY()
	{
		return mCarrier.getScale();
	}

	public float toWorldX(float x, float y)
	{
		float dx = x + mOffsetX - mRotAnchorX, dy = y + mOffsetY - mRotAnchorY;
		float rx = mRotAnchorX + dx * (float)Math.cos(mRotation) - dy * (float)Math.sin(mRotation);
		return mCarrier.getWorldX() + rx * getScaleX();
	}

	public float toWorldY(float x, float y)
	{
		float dx = x + mOffsetX - mRotAnchorX, dy = y + mOffsetY - mRotAnchorY;
		float ry = mRotAnchorY + dx * (float)Math.sin(mRotation) + dy * (float)Math.cos(mRotation);
		return mCarrier.getWorldY() + ry * getScaleY();
	}

	// skeleton coordinates of a world point whose x is mirrored to the side the carrier looks at (no rotation)
	public float toLocalX(float x)
	{
		return (x - mCarrier.getWorldX()) / mCarrier.getScale() - mOffsetX;
	}

	public float toLocalY(float y)
	{
		return (y - mCarrier.getWorldY()) / mCarrier.getScale() - mOffsetY;
	}

	public float getJointWorldX(Joint joint)
	{
		return toWorldX(joint.mPosX, joint.mPosY);
	}

	public float getJointWorldY(Joint joint)
	{
		return toWorldY(joint.mPosX, joint.mPosY);
	}

	// the joint nearest to the world point, if one is within PICK_RADIUS
	public Joint pickJoint(float x, float y)
	{
		Joint result = null;
		float minDist = PICK_RADIUS;
		for (Joint joint : mJoints)
		{
			float dist = (float)Math.hypot(getJointWorldX(joint) - x, getJointWorldY(joint) - y);
			if (dist < minDist)
			{
				minDist = dist;
				result = joint;
			}
		}
		return result;
	}

	/**
	 * Pulls the joints back to their parent distances (the poser drags joints). Fixed and dragged joints,
	 * and the constraint joints, which are put back in place afterwards, don't move.
	 */
	public void applyConstraints(float deltaTime)
	{
		if (!mConstraintsActivated)
			return;
		for (int i = 0; i < 8; i++)
		{
			for (Joint joint : mJoints)
			{
				Joint parent = joint.mAngleParent;
				if (parent == null || joint instanceof JointNormalConstraint)
					continue;
				float wJoint = isMovable(joint) ? 1 : 0, wParent = isMovable(parent) ? 1 : 0;
				float dx = joint.mPosX - parent.mPosX, dy = joint.mPosY - parent.mPosY;
				float dist = (float)Math.hypot(dx, dy);
				if (wJoint + wParent == 0 || dist == 0)
					continue;
				float f = (dist - joint.mParentDistance) / dist / (wJoint + wParent);
				joint.mPosX -= dx * f * wJoint;
				joint.mPosY -= dy * f * wJoint;
				parent.mPosX += dx * f * wParent;
				parent.mPosY += dy * f * wParent;
			}
			for (Joint joint : mJoints)
				if (joint instanceof JointNormalConstraint)
					((JointNormalConstraint)joint).setPosByConstraint();
		}
		refreshBones();
	}

	private boolean isMovable(Joint joint)
	{
		return !joint.mFixed && !joint.mDragging && !(joint instanceof JointNormalConstraint);
	}

	public void draw()
	{
		if (mTexture == null && mTextureName != null)
			mTexture = mGraphics.mTranslator.mGFXLoader.getImage(mTextureName, mTextureFilter);
		if (mShader != null)
			mGraphics.setShaderProgram(mShader);
		mGraphics.bindTexture(mTexture);
		mGraphics.setColor(mContourRed, mContourGreen, mContourBlue, 1);
		for (Bone bone : mBones)
			if (bone.mVisible)
				drawBone(bone, CONTOUR_SIZE);
		mGraphics.setColor(1, 1, 1, 1);
		for (Bone bone : mBones)
			if (bone.mVisible)
				drawBone(bone, 0);
		mGraphics.setDefaultProgram();
	}

	// the bone's bar, enlarged by border on all sides
	protected void drawBone(Bone bone, float border)
	{
		float shift1 = bone.mShiftY1 - border, shift2 = bone.mShiftY2 + border;
		float x1 = bone.mJoint1.mPosX + bone.mNormDirX * shift1, y1 = bone.mJoint1.mPosY + bone.mNormDirY * shift1;
		float x2 = bone.mJoint2.mPosX + bone.mNormDirX * shift2, y2 = bone.mJoint2.mPosY + bone.mNormDirY * shift2;
		mGraphics.drawLine(toWorldX(x1, y1), toWorldY(x1, y1), toWorldX(x2, y2), toWorldY(x2, y2),
				(bone.mWidth + border * 2) * mCarrier.getScale(), bone.mTexCoords[bone.mTexIndex]);
	}

	// lines to the parents and a dot on each joint: red the marked one, blue fixed ones, green constraints
	public void drawEditing(SkeletonEditing editing)
	{
		mGraphics.setDefaultProgram();
		mGraphics.bindTexture(null);
		mGraphics.setColor(1, 1, 1, 0.6f);
		for (Joint joint : mJoints)
			if (joint.mAngleParent != null)
				mGraphics.drawLine(getJointWorldX(joint.mAngleParent), getJointWorldY(joint.mAngleParent),
						getJointWorldX(joint), getJointWorldY(joint), 0.02f);
		mGraphics.bindTexture(CURSOR_TEXTURE);
		for (Joint joint : mJoints)
		{
			if (editing != null && joint == editing.mMarkedJoint)
				mGraphics.setColor(1, 0, 0, 1);
			else if (joint.mFixed)
				mGraphics.setColor(0, 0, 1, 1);
			else if (joint instanceof JointNormalConstraint)
				mGraphics.setColor(0, 1, 0, 1);
			else
				mGraphics.setColor(1, 1, 0, 1);
			mGraphics.drawRectCentered(getJointWorldX(joint), getJointWorldY(joint), 0.1f);
		}
	}
}
