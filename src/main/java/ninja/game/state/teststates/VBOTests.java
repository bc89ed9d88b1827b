/*
 * On the first draw, records a yellow-coloured half-unit rectangle into a DrawBatch. Each frame it
 * clears to black, replays the batch, and draws a second rectangle directly. A running frame count
 * with elapsed milliseconds is printed every 300 frames.
 */
package ninja.game.state.teststates;

import graphics.FloatColor;
import graphics.buffers.DrawBatch;

import model.Debug;

import ninja.game.state.StateManager;
import ninja.game.state.World;

public class VBOTests extends World {

	private DrawBatch drawBatch1;
	private boolean firstFrame = true;
	
	public VBOTests(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void drawObjects() {
		mGraphics2D.switchGameCoordinates(true);
		// Recording happens here on the first frame, not in init, so drawBatch1 is always set
		// before draw is called below.
		if (firstFrame) {
			mGraphics2D.startBatchRecording(200);
			mGraphics2D.drawRect(0, 0, .5f, .5f);
			mGraphics2D.setColor(1, 1, 0);
			drawBatch1 = mGraphics2D.finishBatchRecording();
			firstFrame = false;
		}
		
		// Recording leaves the colour yellow, so it is reset to white each frame.
		mGraphics2D.setColor(1, 1, 1);
		mGraphics2D.mTranslator.clear(FloatColor.BLACK);
		mGraphics.bindTexture(null);
		drawBatch1.draw();
		mGraphics2D.drawRect(2.4f, 3.3f, 7.5f, 8.4f);
		
		// Prints at frames 300, 600 and so on, skipping frame 0.
		if (curGraphicsStep>0 && curGraphicsStep%300==0)
			System.out.println(curGraphicsStep+" frames after "+(System.currentTimeMillis()-mStartStateTimeMillis)+"ms");
	}

	@Override
	protected void step(long curGameTime, float deltaGameTime) {
		mCamera.update();
	}

	@Override
	public void init() {
		super.init();
		if (!Debug.useMainMenu)
			this.resume();
	}

	@Override
	public void cleanup() {
		
	}

}
