/*
 * Brings the game back to the state held before a pause. Each draw call paints a black square with
 * the "bambus_fill" texture and advances a frame counter. On the third draw after cleanup the
 * state manager reloads, and on the fourth it resumes the remembered state.
 */
package ninja.game.state;

import app.App;

/**
 * The only point of this state is to bring the game back to the state before the pause.
 * 
 */
public class ResumeState extends ProgramState {

	/**
	 * Counts draw calls since the last cleanup, which resets it to 0.
	 */
	private int mState = 0;
	private ProgramState mPrevState;
	
	public ResumeState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void init() {


	}
	
	
	@Override
	public void derivedDraw() {
		
		mGraphics2D.switchGameCoordinates(false);
		mGraphics2D.setDefaultProgram();

		switch(mState) {
		case 2:
			initialize();
			break;
		case 3:
			complete();
			break;
		}
		
		float mSize = 0.8f;
		mGraphics.bindTexture(App.gfxLoader.getImage("bambus_fill"));
		mGraphics2D.setColor(0f, 0f, 0f);
		mGraphics2D.drawRect(-mSize, -mSize, mSize, mSize);

		mState ++;
	}

	private void initialize() {
		mStateManager.reload();
	}

	private void complete() {
		mStateManager.resumeToState(mPrevState);

	}

	@Override
	public void cleanup() {
		mState = 0;
	}
	


	public void setCurrentState(ProgramState currentState) {
		// Unwraps an animation to its target and a resume state to its remembered state, so the
		// remembered state is never a transition.
		if(currentState instanceof AnimationState)
			mPrevState = ((AnimationState)currentState).getTo();
		else if(currentState instanceof ResumeState) {
			mPrevState = ((ResumeState)currentState).getPrevState();
		} else
			mPrevState = currentState;
	}

	public ProgramState getPrevState() {
		return mPrevState;
	}
	
}
