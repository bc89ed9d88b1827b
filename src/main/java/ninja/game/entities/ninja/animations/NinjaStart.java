/*
 * Holds the ninja in one fixed pose at the start of a run, widening the head bone by HEADSCALE
 * when visuals start and sliding it vertically on each step; cleanUpPhysics then puts back the
 * unscaled head width and shifts.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;

/**
 * 
 * Starting a run animation for the Ninja.
 * 
 */
public class NinjaStart extends NinjaAnimationNode {
	public static final float HEADSCALE = 1.4f;
	public static final float HEADSHIFTSCALE = 3.2f;
	
	public static AnglePose frame1 = new AnglePose() {
		@Override
		public void init() {
			mAngles = new float[]{0.051f,0.784f,-0.350f,-3.485f,-4.298f,-4.047f,-0.370f,-0.113f,-0.545f,-0.350f,0.698f,
					1.12f,-4.611f,-4.617f,-4.073f};
		}
	};
	
	/**
	 * Only use this pose.
	 */
	public NinjaStart() {
		super();
		setFrames(new Pose[] {frame1});
	}
	
	@Override
	protected void startVisuals( final Ninja player ) {
		player.mNinjaSkeleton.mHeadBone.setWidth( 0.32f * HEADSCALE );
	}
	
	@Override
	protected void stepVisuals(Ninja player, float time, float deltaTime) {
		// The shift grows linearly with animation time, from -0.4 at time 0 up to the 0.19 cap,
		// which is reached once the time passes about 168.6.
		float shift = Math.min(0.19f, -0.4f + player.mAnimationPlayer.mCurrentAnimationTime * 0.0035f);
		player.mNinjaSkeleton.mHeadBone.mShiftY1 = 0.05f * HEADSHIFTSCALE + shift;
		player.mNinjaSkeleton.mHeadBone.mShiftY2 = -0.06f * HEADSHIFTSCALE + shift;
		player.mSkeleton.refreshVisualVars();
	}
	
	@Override
	public void cleanUpPhysics(Ninja player) {
		// These are the base values that stepVisuals multiplies by HEADSHIFTSCALE, and 0.32 is the
		// head width before HEADSCALE.
		player.mNinjaSkeleton.mHeadBone.mShiftY1 = 0.05f;
		player.mNinjaSkeleton.mHeadBone.mShiftY2 = -0.06f;
		player.mNinjaSkeleton.mHeadBone.setWidth( 0.32f );
	}
}
