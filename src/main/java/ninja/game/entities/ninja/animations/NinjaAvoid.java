/*
 * Spinning dodge jump, entered from onAvoid when the Ninja has no sword. Starting it lowers the
 * collision height to 1, swaps the body texture, sets the rotation anchor and plays SPIN_JUMP,
 * with mAutoRotation -24 turning the skeleton; the clean-up methods restore the rectangle,
 * rotation, anchor and texture, and landing goes to AVOIDLAND.
 */
package ninja.game.entities.ninja.animations;

import graphics.skeletons.pose.AnglePose;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationNode;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;
import ninja.game.model.StandardSounds;

public class NinjaAvoid extends NinjaAnimationNode {
	public static AnglePose frame1 = new AnglePose() {
		@Override
		protected void init() {
			mAngles = new float[] {
				-0.065f, 1.369f, -0.585f, 1.279f,
				1.328f, 1.518f, -0.923f, -0.828f,
				-0.413f, -0.794f, 0.787f, 1.175f,
				-4.461f, -4.367f, -3.876f
			};
		}
	};
	
	public NinjaAvoid() {
		setFrame(frame1);
		mAutoRotation = -24;
	}
	@Override
	public void startPhysics(Ninja player) {
		player.setHeight(1f);
	}
	@Override
	public void startVisuals(Ninja player) {
		// The anchor follows getHeight(); once startPhysics has set the height to 1, it sits at 1
		// + 0.1 = 1.1.
		player.setRotationAnchor(0,player.getHeight()+0.1f);
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(1);
		player.getAnimationPlayer().playSound(StandardSounds.SPIN_JUMP);
	}
	@Override
	public void cleanUpPhysics(Ninja player) {
		player.restoreCollisionRect();
	}
	@Override
	public void cleanUpVisuals(Ninja player) {
		player.mSkeleton.mRotation = 0;
		player.resetRotationAnchor();
		player.mNinjaSkeleton.mBodyBone.setTextureCoordinatesIndex(0);
	}
	@Override
	public void onLand(NAnimationPlayer<Ninja> player) {
		player.setAnimation(NinjaAnimationSystem.AVOIDLAND);
	}
}
