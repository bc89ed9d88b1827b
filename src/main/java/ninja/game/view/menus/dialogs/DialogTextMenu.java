package ninja.game.view.menus.dialogs;

import graphics.defaults.Default2DGraphics;

import ninja.game.graphics.shaders.Programs;

/**
 * This is the {@link Menu} that will be displayed by a {@link Dialog} that just displays a text message
 * 
 */
public class DialogTextMenu extends DialogMenu {
	
	/** The text of the dialog. The title of the dialog is given in {@link DialogMenu#mTitle} */
	private String[] mText;

	/**
	 * Creates a new DialogTextMenu
	 * 
	 * @param graphics 
	 * @param buttons The amount of buttons (see {@link Dialog#BUTTONS_OK} to {@link Dialog#BUTTONS_YES_NO})
	 * @param title The title of the dialog
	 * @param text The text that will be displayed as multi-line text
	 */
	public DialogTextMenu(Default2DGraphics graphics, int buttons, String title, String[] text) {
		super(graphics, title, buttons);
		
		mText = text;
	}	
	
	@Override
	public void drawText() {
		mGraphics2D.setShaderProgram(Programs.FONT);

		super.drawText();
		// draw the text
		mGraphics2D.drawText(0, TEXT_START_Y, TEXT_HEIGHT, LINE_HEIGHT, 0, 0, mText);
	}

}
