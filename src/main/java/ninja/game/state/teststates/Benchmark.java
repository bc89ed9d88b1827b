/*
 * Draws the same title 460 times per frame in a rising stack, with its size and one further
 * argument animated by stepCounter, and prints frame timing every 300 frames.
 */
package ninja.game.state.teststates;

import model.Debug;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTextures;
import ninja.game.state.StateManager;
import ninja.game.state.World;

public class Benchmark extends World {

	public Benchmark(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void drawObjects() {
		mCamera.setPos(0, 0);
		mCamera.setZoom(1);
		mGraphics2D.mTranslator.clear(0, 0, 0);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		int iter = 60+300+100;
		for (int i = 0; i < iter; i++) {
			int a = i*5;
			float c = (float)i/(float)iter;
			
			// Only the final string, which is drawn last and so sits on top, uses the font shader.
			// All others use the default program.
			if (i==(iter-1)) {
				mGraphics2D.setShaderProgram(Programs.FONT);
			}
			else {
				mGraphics2D.setDefaultProgram();
			}
			mGraphics2D.setColor(c, c, c);
			// y rises by 0.0025 per string, from 0.99 below screen centre to about 0.16 above it
			// at i = 459. The size term stays between 0.1875 and 0.3125.
			mGraphics2D.drawString(mGraphics2D.getScreenCenterX(),mGraphics2D.getScreenCenterY()-0.99f+i*0.0025f,
					(2+(float)Math.sin((stepCounter*0.001f+a)*0.0001f)*0.5f)*1f/8f, 0, 0, (float)Math.sin((stepCounter*0.0001f+a)*0.005f)*0.55f,
					"A Touch of Ninja");
		}
		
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
		// When the main menu is not used, the state starts running as soon as it is initialised.
		if (!Debug.useMainMenu)
			this.resume();
	}

	@Override
	public void cleanup() {
		
	}

}
