/*
 * Builds a 4x4 texture in init by looking up each palette index from the map in a four-colour
 * palette. Each frame it draws that texture on a unit rectangle with game coordinates switched
 * off.
 */
package ninja.game.state.teststates;

import graphics.FloatColor;
import graphics.translator.Texture;
import graphics.translator.TextureFilter;
import graphics.translator.TextureSettings;

import ninja.game.state.StateManager;
import ninja.game.state.World;

public class PaletteTextureTest extends World {
	
	// map[x][y] = paletteIndex:
	private final int[][] map = {
			{0,0,1,2},
			{1,2,3,0},
			{2,0,2,1},
			{2,0,0,1}
	};
	
	/**
	 * Index 0 is black, 1 is white, 2 is mid grey and 3 is red. Every map entry must lie in 0..3.
	 */
	private final FloatColor[] palette = {
		new FloatColor(0, 0, 0),
		new FloatColor(1, 1, 1),
		new FloatColor(.5f, .5f, .5f),
		new FloatColor(1, 0, 0)
	};

	public PaletteTextureTest(StateManager stateManager) {
		super(stateManager);
	}
	
	private Texture mPaletteTex;

	@Override
	public void init() {
		super.init();
		// NEAREST filtering shows each map cell as one solid palette colour instead of blending
		// neighbouring cells.
		mPaletteTex = mGraphics.createTextureFromArray(map, palette, new TextureSettings(TextureFilter.NEAREST));
	}
	
	@Override
	protected void step(long curGameTime, float deltaGameTime) {
		
	}

	@Override
	protected void drawObjects() {
		// The 0..1 rectangle below is given outside game coordinates.
		mGraphics2D.switchGameCoordinates(false);
		mGraphics.bindTexture(mPaletteTex);
		mGraphics2D.drawRect(0, 0, 1, 1);
	}

	@Override
	public void cleanup() {
		
	}

}
