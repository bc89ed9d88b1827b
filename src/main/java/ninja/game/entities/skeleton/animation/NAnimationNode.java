package ninja.game.entities.skeleton.animation;

import graphics.skeletons.animations.KeyFrame;
import graphics.skeletons.pose.Pose;

import ninja.game.entities.Body;

/**
 * One animation of a body: key frames played with a frame rate, the hooks called when
 * the animation starts, steps and ends, and the transitions (on...) to other nodes.
 */
public abstract class NAnimationNode<E extends Body> {
	public KeyFrame[] mFrames;
	/**
	 * Defaults: 10 frames per second, looping, no blending between frames.
	 */
	public float mFramesPerSecond = 10;
	public boolean mLoop = true;
	public boolean mInterpolate = false;
	// if false, the node applies its poses itself
	public boolean mAutoAnimate = true;
	// rotation speed of the skeleton in radians per second
	public float mAutoRotation = 0;

	public void setFrames(KeyFrame[] frames) {
		mFrames = frames;
	}

	public void setFrames(Pose[] poses) {
		// Each pose becomes a key frame with 1 as its second argument.
		mFrames = new KeyFrame[poses.length];
		for (int i = 0; i < poses.length; i++)
			mFrames[i] = new KeyFrame(poses[i], 1);
	}

	public void setFrame(Pose pose) {
		setFrames(new Pose[] {pose});
	}

	/**
	 * Applies the pose of the animation time: frame = time * fps, wrapped when looping,
	 * held on the last frame otherwise, blended with the next frame when interpolating.
	 */
	@SuppressWarnings("unchecked")
	public void setTimeVisuals(E body, float time) {
		if (!mAutoAnimate)
			return;
		// mFrames must hold at least one frame.
		int count = mFrames.length;
		float pos = time * mFramesPerSecond;
		// E.g. 4 frames at 10 fps and time 0.5: pos 5 wraps to 1 when looping, and is held at 3
		// otherwise.
		if (mLoop) pos %= count;
		else if (pos > count - 1) pos = count - 1;
		int index = (int) pos;
		// pos - index is the fraction towards the next frame, which wraps to frame 0 after the
		// last.
		if (mInterpolate && count > 1)
			mFrames[(index + 1) % count].mPose.applyPose(body.mSkeleton, mFrames[index].mPose, pos - index);
		else
			mFrames[index].mPose.applyPose(body.mSkeleton);
	}

	public void startPhysics(E body) { }
	protected void startVisuals(E body) { }
	public void stepPhysics(E body, float time, float deltaTime) { }
	protected void stepVisuals(E body, float time, float deltaTime) { }
	public void cleanUpPhysics(E body) { }
	public void cleanUpVisuals(E body) { }

	// transitions, triggered through the player
	public void onStop(NAnimationPlayer<E> player) {
		// The player overload forwards to the body overload, so a subclass can override either.
		onStop(player.mBody);
	}
	public void onStop(E body) { }
	public void onLand(NAnimationPlayer<E> player) { }
	public void onJump(NAnimationPlayer<E> player) { }
	public void onFall(NAnimationPlayer<E> player) { }
	public void onGrab(NAnimationPlayer<E> player, int grabDirection) { }
	public void onWall(NAnimationPlayer<E> player, int wallDirection) { }
	public void onAvoid(NAnimationPlayer<E> player) { }
	public void onAttack(NAnimationPlayer<E> player) { }
	public void onDodgeDown(NAnimationPlayer<E> player, int direction) { }
	public void onRoll(NAnimationPlayer<E> player) { }
	public void onDuck(NAnimationPlayer<E> player) { }
	public void onRun(NAnimationPlayer<E> player, float speed) { }
	public void onWalk(NAnimationPlayer<E> player, float speed) { }
	public void onDie(NAnimationPlayer<E> player) { }
	public void onSurprise(NAnimationPlayer<E> player) { }
}
