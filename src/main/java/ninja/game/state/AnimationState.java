/*
 * Cross-fades from one program state to another. prepare records both ends and resets progress.
 * Each derivedDraw then advances progress by StateManager.deltaTime and draws both states, giving
 * the one drawn second an alpha tied to progress. Once progress has reached FADE_TIME, the next
 * draw hands control to the target through the state manager.
 */
package ninja.game.state;

public class AnimationState extends ProgramState {
	private static final long FADE_TIME = 334000000;
	private ProgramState mFrom;
	private ProgramState mTo;
	private long mProgress;
	private boolean mSwapped;

	public AnimationState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void init() {
	}

	@Override
	public void derivedDraw() { 
		mGraphics.clear(0, 0, 0);
		
		// This check runs before progress advances, so the handover comes one frame after progress
		// is capped at FADE_TIME.
		if(mProgress >= FADE_TIME){
			mStateManager.setState(mTo, mFrom);
		}
		mProgress = Math.min(mProgress + StateManager.deltaTime, FADE_TIME);	
		
		if(mSwapped){
			if (mTo != null){
				if(mTo instanceof MainMenu){
					((MainMenu)mTo).draw(true);
				}else{
					mTo.derivedDraw();
				}
			}
			mGraphics2D.setAmbientColor(1, 1, 1, 1f-(float)mProgress/(float)FADE_TIME);
			if (mFrom != null) {
				if(mFrom instanceof MainMenu){
					((MainMenu)mFrom).draw(true);
				}else{
					mFrom.derivedDraw();
				}
			}
		}else{
			if (mFrom != null) {
				if(mFrom instanceof MainMenu){
					((MainMenu)mFrom).draw(true);
				}else{
					mFrom.derivedDraw();
				}
			}
			mGraphics2D.setAmbientColor(1, 1, 1, (float)mProgress/(float)FADE_TIME);
			if (mTo != null){
				if(mTo instanceof MainMenu){
					((MainMenu)mTo).draw(true);
				}else{
					mTo.derivedDraw();
				}
			}
		}
	}

	@Override
	public void cleanup() {

	}
	

	public void prepare(ProgramState from, ProgramState to) {
		this.mFrom = from;
		this.mTo = to;
		mProgress = 0;
		// A fade that starts during another fade is reduced to that fade's target, so an animation
		// is never drawn inside another.
		if(mFrom instanceof AnimationState){
			mFrom = ((AnimationState) mFrom).getTo();
		}
		if(mTo instanceof AnimationState){
			mTo = ((AnimationState) mTo).getTo();
		}
		if(mTo instanceof Game){
			mSwapped = true;
		}else{
			mSwapped = false;
		}
	}

	public ProgramState getTo() {
		return mTo;
	}


}
