package ninja.game.state;

import graphics.defaults.Default2DGraphics;
import graphics.translator.GraphicsTranslator;

/**
 * Program states serve as GUI screens to handle interaction. 
 * An instance of this class can hook into the translator structure and handle the visuals
 * for the corresponding screen. Every game screen should have its own and helper classes 
 * that refer to program states.
 * 
 * They are the building box of the entire GUI.
 */
public abstract class ProgramState {

	// Parent #############
	protected StateManager mStateManager;
	
	// Access #############
	protected Default2DGraphics mGraphics2D;
	protected GraphicsTranslator mGraphics;
	
	// Positions ###########
	protected int mDrawCount;
	
	/**
	 * This method is to be implemented.
	 * With this various objects are initialized.
	 */
	public abstract void init();
	
	/**
	 * This method is to be implemented as well.
	 * This method should actually draw the content of the screen
	 */
	protected abstract void derivedDraw();
	
	public ProgramState(StateManager stateManager) {
		mStateManager = stateManager;
	}

	/**
	 * Initialize the graphics and the state.
	 * @param graphics
	 */
	public void init(Default2DGraphics graphics) {
		mGraphics2D = graphics;
		mGraphics = graphics.mTranslator;

		init();
	}
	
	
	public abstract void cleanup();
	
	public Default2DGraphics getGraphics() {
		return mGraphics2D;
	}
	
	public StateManager getStateManager() {
		return mStateManager;
	}

	public void pointerDown(float x, float y, int pId) {
	}
	
	public void pointerUp(float x, float y, int pId) {
	}

	public void pointerDragged(float x, float y, int pId) {
	}
	
	public void pointerRightDown(float x, float y) {
	}
	
	public void pointerRightUp(float x, float y) {
	}

	public void pointerRightDragged(float x, float y) {
	}

	public void zoom(float factor) {
	}

	public void keyUp(int code) {
	}
	
	public void reload() {
	}

	public void initGraphics() {
	}

	public void start() {
		// The state is visible again
		// We select / initialize graphics this way
		mDrawCount = 0;
	}
	
	public void keyDown(int code) {
		// Exit on [Esc]
		if(code == (313))
			mStateManager.exit();
	}
	
	/**
	 * Draws the state, initializing the graphics on the first draw.
	 */
	public void draw() {
		// DRAW
		
		if(mDrawCount == 0)
			initGraphics();

		derivedDraw();
		mDrawCount++;
	}
}
