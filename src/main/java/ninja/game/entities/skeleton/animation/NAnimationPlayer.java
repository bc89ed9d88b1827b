/*
 * Drives one body's current animation node. setAnimation cleans up the node being left, resets the
 * clock and frame, then starts the new node's physics and, unless mOnlyPhysics is set, applies its
 * first pose and visuals. proceed advances the clock and steps physics then visuals, and the event
 * methods forward to the current node, whose handlers may switch nodes through setAnimation.
 */
package ninja.game.entities.skeleton.animation;

import graphics.skeletons.Skeleton;

import ninja.game.entities.Body;

import sound.AbstractSound;

/**
 * Plays the current animation node of a body and passes the body's events to it.
 */
public class NAnimationPlayer<E extends Body> {
	public E mBody;
	public Skeleton mSkeleton;
	public NAnimationNode<E> mCurrentAnimation;
	// seconds since the current animation started
	public float mCurrentAnimationTime;
	public float mAnimationSpeed = 1;
	// free state mark for the nodes
	public int mStateMarkInt;
	// no poses and no visual hooks (unanimated bodies)
	public boolean mOnlyPhysics;
	private int mCurrentFrame;

	public NAnimationPlayer(E body, NAnimationNode<E> startNode) {
		mBody = body;
		mSkeleton = body.mSkeleton;
		mCurrentAnimation = startNode;
	}

	/**
	 * (Re)starts the current animation.
	 */
	public void start() {
		setAnimation(mCurrentAnimation);
	}

	public void setAnimation(NAnimationNode<E> node) {
		// cleanUp works on the node being left, so mCurrentAnimation must never be null; start()
		// therefore cleans up and restarts the same node.
		cleanUp();
		mCurrentAnimation = node;
		mCurrentAnimationTime = 0;
		mCurrentFrame = 0;
		node.startPhysics(mBody);
		if (!mOnlyPhysics) {
			node.mFrames[0].mPose.applyPose(mSkeleton);
			node.startVisuals(mBody);
		}
	}

	public void cleanUp() {
		mCurrentAnimation.cleanUpPhysics(mBody);
		if (!mOnlyPhysics)
			mCurrentAnimation.cleanUpVisuals(mBody);
	}

	/**
	 * Ends a non-looping node once the clock passes its last frame, e.g. two frames at 2 fps with
	 * speed 1 end at 1.0 seconds.
	 */
	public void proceed(float deltaTime) {
		NAnimationNode<E> node = mCurrentAnimation;
		// mAnimationSpeed scales only the clock; the steps still get the unscaled deltaTime.
		mCurrentAnimationTime += deltaTime * mAnimationSpeed;
		node.stepPhysics(mBody, mCurrentAnimationTime, deltaTime);
		// A physics step may have switched nodes through an event; the old node must not go on,
		// since the new one already reset the clock.
		if (node != mCurrentAnimation)
			return;
		if (!mOnlyPhysics) {
			node.stepVisuals(mBody, mCurrentAnimationTime, deltaTime);
			if (node != mCurrentAnimation)
				return;
			node.setTimeVisuals(mBody, mCurrentAnimationTime);
			if (node.mAutoRotation != 0) {
				// Rotation grows with the unscaled deltaTime; reApplyPose makes the body's pose
				// use it.
				mSkeleton.mRotation += node.mAutoRotation * deltaTime;
				mBody.reApplyPose();
			}
		}
		// a non-looping animation ends after its last frame
		if (!node.mLoop && node.mFramesPerSecond > 0
				&& mCurrentAnimationTime * node.mFramesPerSecond >= node.mFrames.length)
			stopNode();
	}

	public void setFrame(int index) {
		// Re-applies the pose only when the index changes; setFrameForceUpdate always does.
		if (index != mCurrentFrame)
			setFrameForceUpdate(index);
	}

	public void setFrameForceUpdate(int index) {
		mCurrentFrame = index;
		// The index must lie within the current node's frames.
		if (!mOnlyPhysics)
			mCurrentAnimation.mFrames[index].mPose.applyPose(mSkeleton);
	}

	public void playSound(AbstractSound sound) {
		mBody.playSound(sound);
	}

	// events
	public void stopNode() { mCurrentAnimation.onStop(this); }
	/**
	 * Each event goes to the node active at that moment; its handler decides whether to switch
	 * nodes.
	 */
	public void land() { mCurrentAnimation.onLand(this); }
	public void jump() { mCurrentAnimation.onJump(this); }
	public void fall() { mCurrentAnimation.onFall(this); }
	public void grab(int direction) { mCurrentAnimation.onGrab(this, direction); }
	public void wall(int direction) { mCurrentAnimation.onWall(this, direction); }
	public void avoid() { mCurrentAnimation.onAvoid(this); }
	public void attack() { mCurrentAnimation.onAttack(this); }
	public void dodgeDown(int direction) { mCurrentAnimation.onDodgeDown(this, direction); }
	public void roll() { mCurrentAnimation.onRoll(this); }
	public void duck() { mCurrentAnimation.onDuck(this); }
	public void run(float speed) { mCurrentAnimation.onRun(this, speed); }
	public void walk(float speed) { mCurrentAnimation.onWalk(this, speed); }
	public void die() { mCurrentAnimation.onDie(this); }
	public void surprise() { mCurrentAnimation.onSurprise(this); }
}
