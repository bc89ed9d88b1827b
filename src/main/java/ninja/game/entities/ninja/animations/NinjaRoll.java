package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

import util.Util;

/**
 * "Roll" animation the Ninja.
 * TODO: The whole stuff is very rough a global sprite index is used which makes everything ugly. 
 */
public class NinjaRoll extends NinjaAnimationNode {

	//The frame with the sword
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{-0.065f,0.869f,-0.470f,1.278f,1.345f,1.527f,-1.007f,-0.825f,-1.530f,-1.105f,0.032f,0.470f,-4.542f,-4.360f,1.553f};
		}
	};
	
	//The frame without the sword
	public static AnglePose frame2 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[]{-0.065f,0.869f,-0.487f,1.278f,1.346f,-4.674f,-0.975f,-0.741f,0.435f,-0.302f,1.066f,
					-4.698f,-4.514f,-4.405f,-4.691f};
		}
	};
	
	/**
	 * Set animation frames
	 */
	public NinjaRoll() {
		super();
		setFrames( new Pose[] { frame1, frame2 } );
		mAutoAnimate = false;
	}
	
	@Override
	public void startPhysics(Ninja player) {
		player.setHeight(0.95f);
		player.lookBySpeed();
	}

	
	
	@Override
	public void onStop(Ninja player) {
		if ( player.onFloor ) {
			player.mAnimationPlayer.setAnimation(NinjaAnimationSystem.DODGEDOWN);
		} else {
			super.onStop(player);
		}
	}
	
	@Override
	public void onLand( NAnimationPlayer<Ninja> player ) {
		player.setAnimation(NinjaAnimationSystem.DODGEDOWN);
	}
	
	//Only important for visuals
	@Override
	public void startVisuals(Ninja player) {
		//Frame dependant
		if ( player.hasSword() ) {
			frame1.applyPose(player.mSkeleton); //Ninja is rolling with sword so use first frame
		} else {
			frame2.applyPose(player.mSkeleton); // Ninja is rolling without sword so use second frame
		}
		player.setRotationAnchor(0, player.getHeight() * 0.5f);
		
		// TODO Needs to go, Sprite-Switcher
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(1);
	}
	
	@Override
	public void stepVisuals(Ninja player, float time, float deltaTime) {
		player.mSkeleton.mRotation += Math.min(-0.260f, Math.max(-0.32f, -0.021f * Util.abs(player.mVelX)));
		player.reApplyPose();
	}
	
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.mSkeleton.mRotation = 0f;
		player.resetRotationAnchor();
		player.restoreCollisionRect();
		// TODO, make this animation independent, just triggers the animation, then trigger again with default sprite
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(0);
	}
}
