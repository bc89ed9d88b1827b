package ninja.game.entities.statesystem;

import graphics.defaults.Default2DGraphics;

import ninja.game.entities.Body;

/**
 * Runs a body through the states of a state system.
 *
 * @param <B> the body type
 * @param <S> the state system that holds the parameters and the states
 * @param <T> the state type
 */
public abstract class StateMachine<B extends Body, S, T> {

	public B mBody;
	public S mStateSystem;
	public T mStartState;
	/** The current state; null while the machine is stopped. */
	public T mState;
	/** Seconds spent in the current state. */
	public float mStateTime;

	public StateMachine(B body, S stateSystem, T startState) {
		mBody = body;
		mStateSystem = stateSystem;
		mStartState = startState;
	}

	public void start() {
		setState(mStartState);
	}

	public void stop() {
		mState = null;
	}

	public void setState(T state) {
		mState = state;
		mStateTime = 0.0f;
		enter(state);
	}

	public void step(float deltaTime) {
		if (mState == null)
			return;
		mStateTime += deltaTime;
		T next = update(mState, deltaTime);
		if (next != mState)
			setState(next);
	}

	/** Called when the machine switches to the state. */
	protected abstract void enter(T state);

	/** Processes one step of the state and returns the state for the next step. */
	protected abstract T update(T state, float deltaTime);

	/** Draws over the body after all entities have been drawn. */
	public void postDraw(Default2DGraphics graphics) { }
}
