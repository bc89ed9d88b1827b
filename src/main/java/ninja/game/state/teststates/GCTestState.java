/*
 * Fills 10000 small string lists in init and iterates over all of them each frame before clearing
 * the screen and binding the circle texture. It prints frame timing every 300 frames.
 */
package ninja.game.state.teststates;

import graphics.FloatColor;

import java.nio.ByteBuffer;

import model.Debug;

import ninja.game.model.StandardTextures;
import ninja.game.state.StateManager;
import ninja.game.state.World;

import util.NonConcurrentList;

public class GCTestState extends World {
	
	ByteBuffer texBuf;
	
	public GCTestState(StateManager stateManager) {
		super(stateManager);
		int texSize = 6;
		// 24 bytes, six colours at four RGBA components each, written in the order red, green,
		// silver, black, yellow, white.
		texBuf = ByteBuffer.allocateDirect(texSize * 4);
		FloatColor.RED.writeIntoBufferRGBA(texBuf);
		FloatColor.GREEN.writeIntoBufferRGBA(texBuf);
		FloatColor.SILVER.writeIntoBufferRGBA(texBuf);
		FloatColor.BLACK.writeIntoBufferRGBA(texBuf);
		FloatColor.YELLOW.writeIntoBufferRGBA(texBuf);
		FloatColor.WHITE.writeIntoBufferRGBA(texBuf);
	}
	
	/**
	 * Empty until init runs. drawObjects then walks its 10000 lists on every frame.
	 */
	private NonConcurrentList<NonConcurrentList<String>> listList = new NonConcurrentList<NonConcurrentList<String>>();

	@Override
	public void drawObjects() {
		int c = 0;
		// Visits every string, two per list and so 20000 per frame, without reading them.
		for (NonConcurrentList<String> list : listList)
		{
			for (String s : list)
				;
		}
		mGraphics2D.switchGameCoordinates(false);
		mGraphics.clear(0, 0, 0);
		mGraphics.bindTexture(StandardTextures.CIRCLE);
		// Each rectangle would sit 0.01 further right, starting at x = -1. With c at 0, the loop
		// body does not run.
		for (int i = 0; i < c; i++) {
			mGraphics2D.drawRectCentered(-1+i/100f, 0, 0.5f);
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
		
		// get(i) relies on each iteration adding exactly one list first.
		for (int i = 0; i < 10000; i++) {
			listList.add(new NonConcurrentList<String>());
			listList.get(i).add("fwef");
			listList.get(i).add("fergershgewagsrfer");
		}
		
		if (!Debug.useMainMenu)
			this.resume();
	}

	@Override
	public void cleanup() {
		
	}

}
