/*
 * Draws a grid of textured squares every frame and prints how many were drawn with a frame rate
 * measured around the drawing loop. The grid is sized from Debug.nRectsX, and step and cleanup do
 * nothing.
 */
package ninja.game.state.teststates;

import model.Debug;

import ninja.game.model.StandardTextures;
import ninja.game.state.StateManager;
import ninja.game.state.World;

import util.Ticker;

public class GdxTestState extends World {

	public GdxTestState(StateManager stateManager) {
		super(stateManager);
	}

	@Override
	protected void step(long curGameTime, float deltaGameTime) {
		
	}

	@Override
	protected void drawObjects() {
		mGraphics.clear(0, 0, 0);
		mGraphics.bindTexture(StandardTextures.SPLASH);
		
		// ny keeps a 16:9 grid, so nx = 16 gives ny = 9.
		float nx = Debug.nRectsX,
			  ny = nx*9/16f;
		float size = 35.555557f/nx;
		// Floor bounds give the loop ranges. For nx = 16, x runs from -8 to 7. For ny = 9, y runs
		// from floor(-4.5) = -5 to 3, which is 9 rows.
		int xs = (int)Math.floor(-nx/2), xe = (int)Math.floor(nx/2);
		int ys = (int)Math.floor(-ny/2), ye = (int)Math.floor(ny/2);
		// Profiling starts just before the loop. The reciprocal of what tockProfile returns is
		// printed as fps.
		Ticker.tickProfile("draw");
		
		
		for (int x = xs; x < xe; x++) {
			for (int y = ys; y < ye; y++) {
				mGraphics2D.drawRect(x*size, y*size, x*size+size, y*size+size);
			}
		}
		System.out.println((int)(nx*ny) + " rects: " + (int)(1/Ticker.tockProfile()) + " fps using " + "GdxTestState with " + (Debug.v == "" ? "own" : Debug.v) + " graphics");
	}

	@Override
	public void cleanup() {
		
	}

}
