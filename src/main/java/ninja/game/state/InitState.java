/*
 * Draws a logo every frame and counts frames: the third draw calls StateManager.init and the
 * fourth calls start, so the logo appears before the setup work runs.
 */
package ninja.game.state;

import app.App;

public class InitState extends ProgramState {
	
	private int mState = 0;

	public InitState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void init() {
	}

	@Override
	public void derivedDraw() {
		float mSize = 0.8f;
		mGraphics2D.switchGameCoordinates(false);
		mGraphics2D.setDefaultProgram();
		switch(mState){
		case 2:
			initialize();
			break;
		case 3:
			complete();
			break;
		}
		
		mGraphics.bindTexture(App.gfxLoader.getImage("logo"));
		mGraphics2D.drawRect(-mSize, -mSize, mSize, mSize);
		mState++;
	}
	
	private void initialize(){
		mStateManager.init();
	}
	
	private void complete(){
		mStateManager.start();
	}

	@Override
	public void cleanup() {
		// Resetting the counter lets the sequence run again if this state is entered again.
		mState = 0;
	}

}
