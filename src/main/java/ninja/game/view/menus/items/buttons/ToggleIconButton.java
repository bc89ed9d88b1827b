/*
 * Two-state icon button where each press flips between state A and state B, and the state picks
 * both the id that getId reports and the icon's texture region. The icon is drawn as a square
 * centred in the button. setDown flips the state and toggle applies it; setUp undoes the flip when
 * a different pointer releases. Construction and cleanup both return the button to state B.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import model.TransformationMatrix;

import ninja.game.model.StandardColors;

public class ToggleIconButton extends Button {

	private TransformationMatrix mCoords; 
	private boolean 			 mToggled;
	
	private int mIdA;
	private int mIdB;
	
	private TransformationMatrix mCoordsA;
	private TransformationMatrix mCoordsB;
	
	private float mIconL;
	private float mIconR;
	private float mIconT;
	private float mIconB;
	private Texture mIconTex;
	
	public ToggleIconButton(Default2DGraphics gl2D, int texID, int idA, int idB, Texture iconTex, TextureCoordinates coordsA, 
			TextureCoordinates coordsB, float x1, float y1, float x2, float y2) {
		this(gl2D, texID, idA, idB, iconTex, coordsA.getTransformationMatrix(), coordsB.getTransformationMatrix(), x1, y1, x2, y2);
	}
	
	public ToggleIconButton(Default2DGraphics gl2D, int texID, int idA, int idB, Texture iconTex, TransformationMatrix coordsA, 
			TransformationMatrix coordsB, float x1, float y1, float x2, float y2) {
		super(gl2D, texID, idA, x1, y1, x2, y2);
		
		mIdA = idA;
		mIdB = idB;
		
		mCoordsA = coordsA;
		mCoordsB = coordsB;
		
		mIconTex = iconTex;
		
		// The button starts in state B, so getId reports idB even though the superclass was given
		// idA.
		toggle(false);
	}

	public void setDown(int pointerId) {
		super.setDown(pointerId);
		
		if(pointerId != NONE) {
			mToggled = !mToggled;
		}
		
		toggle(mToggled);
	}
	
	public void setUp(int pointerId) {
		// A release by a pointer other than the one that pressed undoes the flip made in setDown.
		// This check must run before super.setUp, which clears mPointerId.
		if(mPointerId != NONE && mPointerId != pointerId) {
			mToggled = !mToggled;
			toggle(mToggled);
		}
		
		super.setUp(pointerId);
	}
	
	@Override
	public void setPosition(float x1, float y1, float x2, float y2)
	{
		super.setPosition(x1, y1, x2, y2);
		
		float hgt  = y2 - y1;
		float wdth = x2 - x1;
		// The icon is a centred square whose side is min(width, height); for example, 0..100 by
		// 0..40 gives size 40, icon x 30..70 and y 0..40.
		float size = wdth;
		if(hgt < wdth) {
			size = hgt;
		}
		
		mIconL = (x1 + x2)/2 - size/2;
		mIconR = (x1 + x2)/2 + size/2;
		mIconB = (y1 + y2)/2 - size/2;
		mIconT = (y1 + y2)/2 + size/2;
	}
	
	public void cleanup() {
		super.cleanup();
		
		toggle(false);
	}
	
	public void toggle(boolean enabled) {
		
		mToggled = enabled;
		
		if(mToggled) {
			mId = mIdA;
			mCoords = mCoordsA;
		}
		else {
			mId = mIdB;
			mCoords = mCoordsB;
		}
	}
	
	@Override
	public void derivedDrawText() {
		
	}

	@Override
	public void derivedDrawImages() {
		
		mGraphics2D.setDefaultProgram();
    	
    	// When toggled, the icon uses a fixed colour instead of the fade blend.
    	if(mToggled) {
    		mGraphics2D.setColor(StandardColors.TEXT_TOGGLED);
    	}
    	else {
    		mGraphics2D.setColor(blendColor(StandardColors.TEXT_ACTIVE, StandardColors.TEXT_INACTIVE, mProgress));
    	}
    	
		mGraphics.bindTexture(mIconTex);
		mGraphics2D.drawRect(mIconL, mIconB, mIconR, mIconT, mCoords);
		
	}

}
