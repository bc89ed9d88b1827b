/*
 * Plays the sword jump as a single fixed pose rotated through mAutoRotation, with a collision
 * height of 1 and a rotation anchor at (0, 1). Physics steps stop the node once the ninja rests on
 * a floor or wall with both speeds exactly zero, and a landing hands over to AVOIDLAND. Visuals
 * clear the sword tail and switch the body bone to texture index 1. Leaving resets the skeleton
 * rotation and anchor and switches back to index 0. A swing sound plays every 22 game steps.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.model.StandardSounds;
import ninja.game.state.World;

/**
 * Jump animation from sword.
 */
public class NinjaSwordJump extends NinjaAnimationNode {

	public static AnglePose frame1 = new AnglePose () {
		@Override
		protected void init() {
			mAngles = new float[]{-0.065f,1.369f,-0.474f,-4.701f,-4.263f,-4.148f,-0.153f,-0.221f,0.412f,-0.548f,1.298f,
					-4.489f,-4.004f,-3.934f,-4.639f};
		}
	};

	public NinjaSwordJump() {
		super();
		setFrames(new Pose[] {frame1});
		
		// Rotation is driven by the base class from this value; cleanUpVisuals zeroes
		// mSkeleton.mRotation afterwards.
		mAutoRotation = -36f;
	}
	
	@Override
	public void startPhysics(Ninja player) {
		player.setHeight(1f);
		// Set during physics start, but reset in cleanUpVisuals rather than cleanUpPhysics.
		player.setRotationAnchor(0, 1);
	}
	
	@Override
	public void stepPhysics( Ninja player, float time, float deltaTime) {
		// Exact zero comparisons mean any leftover sliding speed keeps the node running.
		if ( (player.onFloor || player.onWall != 0) && player.mVelX == 0 && player.mVelY == 0 ) {
			player.mAnimationPlayer.stopNode();
		}
	}
	
	@Override
	public void startVisuals( Ninja player ) {
		player.swordTail.clear();
		
		// TODO Needs to go, Sprite-Switcher
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(1);
	}
	
	@Override
	public void stepVisuals(Ninja player, float time, float deltaTime) {
		// Converts elapsed animation time to rounded game steps; the sound plays on steps 1, 23,
		// 45 and so on.
		if ( Math.round(player.mAnimationPlayer.mCurrentAnimationTime * World.STEPS_PER_SECOND_GAMETIME) % 22 == 1 ) {
			player.mAnimationPlayer.playSound( StandardSounds.SWORD_SWING );
		}
	}
	
	@Override
	public void cleanUpVisuals( Ninja player ) {
		player.mSkeleton.mRotation = 0f;
		player.resetRotationAnchor();
		
		// TODO Needs to go, Sprite-Switcher
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(0);
	}
	
	@Override
	public void cleanUpPhysics( Ninja player ) {
		player.restoreCollisionRect();
	}
	
	@Override
	public void onLand( NAnimationPlayer<Ninja> player ) {
		// Landing always switches to AVOIDLAND rather than stopping the node.
		player.setAnimation(NinjaAnimationSystem.AVOIDLAND);
	}
}
