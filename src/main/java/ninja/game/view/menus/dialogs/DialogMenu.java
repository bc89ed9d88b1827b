package ninja.game.view.menus.dialogs;

import graphics.defaults.Default2DGraphics;

import javax.vecmath.Point4f;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.NinePatchTexture;
import ninja.game.view.menus.items.buttons.TextIconButton;

/**
 * This is the {@link Menu} that is the background for every dialog. You do not
 * use this class directly, but rather {@link DialogIconMenu} or
 * {@link DialogTextMenu}. It draws the border, the filling and the title of
 * the dialog, but does not show any other text, as this is done by the
 * classes extending this class
 * 
 */
public abstract class DialogMenu extends Menu {
	
	/** The relative height of the title compared to the screen */
	protected static final float TITLE_HEIGHT = 0.17f;
	
	/** The relative height of the other text compared to the screen */
	protected static final float TEXT_HEIGHT = 0.12f;
	
	/** The distance between two lines of text */
	protected static final float LINE_HEIGHT = 0.2f;	
	
	/** The y position in clipped space coordinates  where the text starts */
	protected static final float TEXT_START_Y = 0.3f;

	/** The nine patch texture that displays the border */
	private NinePatchTexture mBorderTex;
	
	/** The bounding rectangle of the border */
	private Point4f mBorderRect;
	
	/** The bounding rectangle of the filled part */
	private Point4f mFillRect;
	
	/** Which buttons does the dialog show */
	private int mButtons;
	
	/** The title of the dialog */
	private String mTitle;
	
	/**
	 * Creates a new menu
	 * 
	 * @param graphics
	 * @param title The title of the dialog
	 * @param buttons What buttons the dialog shows (see {@link Dialog#BUTTONS_OK} to {@link Dialog#BUTTONS_YES_NO})
	 */
	public DialogMenu(Default2DGraphics graphics, String title, int buttons) {
		super(graphics);

		mButtons = buttons;
		
		mBorderRect = new Point4f();
		mFillRect = new Point4f();
		mBorderTex = new NinePatchTexture(2);
		
		mTitle = title;
	}

	@Override
	public void init() {
		// The box is 2.0 wide and 1.6 high, centred on the origin: (-1, -0.8) to (1, 0.8).
		float h = 1.6f;
		float w = 2.0f;
		
		float bS = 0.3f;
		float bX = 0.0f;
		// Buttons are 0.3 squares centred at y = -0.8 + 0.3 = -0.5, spanning -0.65 to -0.35,
		// inside the bottom edge.
		float bY = -h/2 + bS;
		
		mBorderRect.set(-w/2, -h/2, w/2, h/2);
		mFillRect.set(mBorderRect);
		// The fill copies the border and scales every component by 0.9, giving (-0.9, -0.72) to
		// (0.9, 0.72).
		mFillRect.scale(0.9f);
		
		switch (mButtons) {
		case Dialog.BUTTONS_OK: 
			// OK reports ACTION_YES; there is no separate OK action.
			addButton(new TextIconButton(mGraphics2D, 1, "OK", StandardTexCoords.MENU.STAR_ENABLED, StandardTextures.ALL_MENU, 
					Dialog.ACTION_YES, bX-bS/2, bY-bS/2, bX+bS/2, bY+bS/2, 0.65f));
			break;
		case Dialog.BUTTONS_YES_NO:
			// Yes is centred at -0.3 and No at 0.3, so they span -0.45..-0.15 and 0.15..0.45 with
			// a 0.3 gap.
			bX = -bS;
			addButton(new TextIconButton(mGraphics2D, 1, "Yes", StandardTexCoords.MENU.STAR_ENABLED, StandardTextures.ALL_MENU, 
					Dialog.ACTION_YES, bX-bS/2, bY-bS/2, bX+bS/2, bY+bS/2, 0.65f));

			bX = bS;
			addButton(new TextIconButton(mGraphics2D, 1, "No", StandardTexCoords.MENU.CROSS, StandardTextures.ALL_MENU, 
					Dialog.ACTION_NO, bX-bS/2, bY-bS/2, bX+bS/2, bY+bS/2, 0.65f));
			break;
		default:
			// Any other value fails in init, which both Dialog constructors call.
			throw new RuntimeException("wrong buttons amount");
		}
	}

	@Override
	public void drawText() {
		mGraphics2D.setShaderProgram(Programs.FONT);

		// The font program is set before super.drawText so the button labels use it too.
		super.drawText();
		// draw the title
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		// The title sits TITLE_HEIGHT below the top of the fill: 0.72 - 0.17 = 0.55.
		mGraphics2D.drawString(0, mFillRect.w-TITLE_HEIGHT, TITLE_HEIGHT, 0, 0, 0, mTitle);
	}

	@Override
	public void drawImages() {
		// draw the bambus filling
		mGraphics2D.setDefaultProgram();
		mGraphics.bindTexture(StandardTextures.ALL_MENU);
		// Fill before border and buttons last, so each covers the one before.
		mGraphics2D.drawRect(mFillRect.x, mFillRect.y, mFillRect.z, mFillRect.w, StandardTexCoords.MENU.BAMBUS_FILL);
		
		// draw the border
		mBorderTex.draw(mGraphics2D, mBorderRect);
		
		super.drawImages();
	}

}
