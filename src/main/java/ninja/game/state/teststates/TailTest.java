/*
 * Moves the fronts of two tails every game step and draws both on a black background with one
 * shared texture. The camera is pinned at the origin with zoom 1 on each step. Without the main
 * menu, init resumes the state itself.
 */
package ninja.game.state.teststates;

import graphics.tail.Tail;
import graphics.translator.Texture;

import model.Debug;

import ninja.game.model.StandardTextures;
import ninja.game.state.StateManager;
import ninja.game.state.World;

public class TailTest extends World {
	
	Tail tail1, tail2;
	Texture tailTex;

	public TailTest(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void drawObjects() {
		mGraphics2D.mTranslator.clear(0, 0, 0);
		mGraphics2D.setColor(1, 1, 1);
		mGraphics.bindTexture(null);
		mGraphics.bindTexture(tailTex);
		tail1.drawWholeTail();
		tail2.drawWholeTail();
	}

	@Override
	protected void step(long curGameTime, float deltaGameTime) {
		mCamera.setPos(0, 0);
		mCamera.setZoom(1);
		// tail1's front is a vertical segment from y = -0.05 to 0.05 sliding right. It reaches x =
		// 0 at step 200 and x = 1 at step 400.
		float x= -1 + curGameStep*0.005f;
		// Every step number satisfies this test, so both fronts refresh on each step.
		if (curGameStep%1==0) {
			tail1.refreshFrontAbsolute(x, -.05f, x, .05f);
			
			// tail2's front circles the origin at radius 0.3, starting at (0, 0.3).
			float a = curGameStep*0.005f, r = 0.3f;
			tail2.refreshFront((float)Math.sin(a)*r, (float)Math.cos(a)*r);
		}
		mCamera.update();
	}

	@Override
	public void init() {
		super.init();
		tail1 = new Tail(mGraphics2D, 40, 1f, 0.8f, 0.1f, 1f, false);
		tail1.createNodeEveryNthStep(20);
		tail2 = new Tail(mGraphics2D, 400, 0.5f, 0.5f, 1f, 1f, false);
		tail2.setWidth(.05f);
		tailTex = StandardTextures.TAIL_INVSQRT;
		// Without the main menu, nothing else starts this state, so it resumes itself.
		if (!Debug.useMainMenu)
			this.resume();
	}

	@Override
	public void cleanup() {
		
	}

}
