/*
 * Draws a flat rectangle from a fixed orthographic camera, then a unit cube seen from a camera
 * circling the origin, then returns drawing to the 2D graphics. The 3D graphics are built from the
 * shared graphics in init, so init must run before drawObjects.
 */
package ninja.game.state.teststates;

import graphics.defaults.Default3DGraphics;

import ninja.game.state.StateManager;
import ninja.game.state.World;

public class Graphics3DTest extends World {

	
	public Default3DGraphics mGraphics3D = null;
	
	public Graphics3DTest(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	public void init() {
		super.init();
		mGraphics3D = new Default3DGraphics(mGraphics);
		mGraphics3D.init();
	}
	
	@Override
	protected void step(long curGameTime, float deltaGameTime) {
		
	}

	@Override
	protected void drawObjects() {
		mGraphics.switchCulling(true);
		
		mGraphics3D.activate();
		mGraphics.switchZBuffer(false);
		// Z-buffering is switched off just before this first pass.
		mGraphics3D.setOrthogonalProjection(-1, 10);
		mGraphics3D.setCameraLookAt(0, 0, 0, 0, 0, -1);
		mGraphics3D.drawRect(0, 0, 1, 1);
		
		float fac = 0.005f, rad = 2;
		// The camera circles at radius 2 and height 1, starting at (0, 1, 2) on step 0. One turn
		// takes 2π/0.005 ≈ 1257 frames.
		float x = (float)Math.sin(curGraphicsStep*fac) * rad,
			  y = (float)Math.cos(curGraphicsStep*fac) * rad;
		mGraphics3D.setCameraLookAt(x, .5f*rad, y, 0, 0, 0);
		mGraphics3D.drawCubeCentered(0, 0, 0, 1);
		
		mGraphics2D.activate();
		// The orbit angle comes from this counter, which advances once per draw.
		curGraphicsStep++;
	}

	@Override
	public void cleanup() {
		
	}

}
