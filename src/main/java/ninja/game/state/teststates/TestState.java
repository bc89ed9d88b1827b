/*
 * Shows one textured rectangle per frame. The six-colour buffer built in the constructor is loaded
 * into the circle texture before drawing, using screen rather than game coordinates. Frame timing
 * is printed every 300 frames.
 */
package ninja.game.state.teststates;

import graphics.FloatColor;
import graphics.translator.TextureCoordinates;

import java.nio.ByteBuffer;

import model.Debug;

import ninja.game.model.StandardTextures;
import ninja.game.state.StateManager;
import ninja.game.state.World;

public class TestState extends World {
	
	ByteBuffer texBuf;
	
	public TestState(StateManager stateManager) {
		super(stateManager);
		int texSize = 6;
		texBuf = ByteBuffer.allocateDirect(texSize * 4);
		FloatColor.RED.writeIntoBufferRGBA(texBuf);
		FloatColor.GREEN.writeIntoBufferRGBA(texBuf);
		FloatColor.SILVER.writeIntoBufferRGBA(texBuf);
		FloatColor.BLACK.writeIntoBufferRGBA(texBuf);
		FloatColor.YELLOW.writeIntoBufferRGBA(texBuf);
		FloatColor.WHITE.writeIntoBufferRGBA(texBuf);
	}

	@Override
	public void drawObjects() {
		// Replaces the circle texture's contents from texBuf on every frame, before the texture is
		// bound below.
		StandardTextures.CIRCLE.update(texBuf);
		mGraphics2D.switchGameCoordinates(false);
		mGraphics.clear(0, 0, 0);
		TextureCoordinates texCoords = mGraphics.createTexCoords(0, 0, 10, 1);
		mGraphics.bindTexture(StandardTextures.CIRCLE);
		// The loop body runs exactly once.
		for (int i = 0; i < 1; i++) {
			mGraphics2D.drawRectCentered(-0.4f, -0.3f, 0.5f, 0.4f, 0, texCoords);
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
