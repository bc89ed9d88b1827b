package ninja.game.view.menus.dialogs;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import javax.vecmath.Vector4f;

import ninja.game.graphics.shaders.Programs;

/**
 * This is the {@link Menu} that will be displayed by a {@link Dialog} that in addition to the text shows an icon on the left side of the menu.
 * 
 */
public class DialogIconMenu extends DialogMenu {
	
	/** How much we move the center of the text to the right because the icon is on the left */
	private static final float TEXT_CENTER_X = 0.2f;

	/** The strings that will be displayed as text */
	private String[] mText;
	
	/** The texture where the image is included in */
	private Texture mTexture;
	
	/** The texture coordinates of the image on the texture  */
	private TextureCoordinates mCoords;
	
	/** The rectangle where the icon will be drawn */
	private Vector4f mIconRect;

	/**
	 * Creates a new DialogIconMenu
	 * 
	 * @param graphics
	 * @param buttons The amount of buttons (see {@link Dialog#BUTTONS_OK} to {@link Dialog#BUTTONS_YES_NO})
	 * @param tex The texture where the image is included in 
	 * @param coords The texture coordinates of the image on the texture 
	 * @param title The title of the dialog
	 * @param text The strings that will be displayed as text
	 */
	public DialogIconMenu(Default2DGraphics graphics, int buttons, Texture tex, TextureCoordinates coords, String title, String[] text) {
		super(graphics, title, buttons);
		mText = text;
		mTexture = tex;
		mCoords = coords;
		
		float size = 0.3f;
		float x = -0.6f;
		float y = 0.0f;
		mIconRect = new Vector4f(x-size/2, y-size/2, x+size/2, y+size/2);
	}
	
	@Override
	public void drawImages() {
		// super call, e.g. filling and border
		super.drawImages();
		
		// draw image to the left of the text
		mGraphics2D.setDefaultProgram();
		mGraphics.bindTexture(mTexture);
		mGraphics2D.drawRect(mIconRect.x, mIconRect.y, mIconRect.z, mIconRect.w, mCoords);
	}
	
	@Override
	public void drawText() {
		mGraphics2D.setShaderProgram(Programs.FONT);
		
		mGraphics2D.drawText(TEXT_CENTER_X, TEXT_START_Y, TEXT_HEIGHT, LINE_HEIGHT, 0, 0, mText);

		super.drawText();
	}

}
