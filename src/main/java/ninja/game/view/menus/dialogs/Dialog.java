package ninja.game.view.menus.dialogs;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import ninja.game.state.StateManager;
import ninja.game.view.menus.items.Menu;

/**
 * A small Dialog that appears in over a game menu.
 * You can open a dialog (not shown yet) with {@link #open()},
 * and your {@link DialogListener#dialogClosed(int, int)} method
 * will be called with the dialog's id and the action the user chose
 * when closing the dialog.
 * 
 */
public class Dialog {
	
	/**
	 * Dialog id that GameMenu passes for goal descriptions; its dialogClosed ignores the chosen
	 * action for this id.
	 */
	public static final int ID_GOAL  = 0;

	/** The dialog illustrates one button to close the dialog */
	public static final int BUTTONS_OK = 1;
	/** The dialog shows two buttons: yes and no */ 
	public static final int BUTTONS_YES_NO = 2;
		
	/**
	 * Values handed to DialogListener.dialogClosed as the action; they double as the button ids
	 * returned by the dialog menu.
	 */
	public static final int ACTION_CANCEL = 0;
	public static final int ACTION_NO  = 1;
	public static final int ACTION_YES = 2;
	
	/** The menu to be shown in the dialog */
	private Menu mMenu;
	
	private Default2DGraphics mGraphics2D;
	
	/** The DialogListener that will be notified after the dialog is closed */
	private DialogListener mListener;
	
	private StateManager mStateManager;
	
	/** The id of the dialog */
	private int mId;
	
	/**
	 * Creates a new dialog that will listen to the given dialog listener
	 * 
	 * @param graphics
	 * @param title The title of the dialog
	 * @param text The text displayed in the dialog
	 * @param buttons How many buttons the dialog should have (see {@link #BUTTONS_OK})
	 * @param dialogId The id that will be send to the {@link DialogListener} when the dialog is closed
	 * @param listener The DialogListener that will be notified after the dialog is closed
	 * @param stateManager
	 */
	public Dialog(Default2DGraphics graphics, String title, String[] text, int buttons, int dialogId, DialogListener listener, StateManager stateManager) {
		mGraphics2D = graphics;
		mId = dialogId;
		mListener = listener;
		mStateManager = stateManager;
		
		mMenu = new DialogTextMenu(graphics, buttons, title, text);
		mMenu.init();
	}
	
	/**
	 * Creates a new dialog that will listen to the given dialog listener. Additional to the standard textual dialog,
	 * an icon is shown on the left side of the dialog.
	 * 
	 * @param graphics
	 * @param tex The texture where the image is contained
	 * @param coords The texture coordinates of the image in the texture
	 * @param title The title of the dialog
	 * @param text The text displayed in the dialog
	 * @param buttons How many buttons the dialog should have (see {@link #BUTTONS_OK})
	 * @param dialogId The id that will be send to the {@link DialogListener} when the dialog is closed
	 * @param listener The DialogListener that will be notified after the dialog is closed
	 * @param stateManager
	 */
	public Dialog(Default2DGraphics graphics, Texture tex, TextureCoordinates coords, String title, String[] text, int buttons, int dialogId, DialogListener listener, StateManager stateManager) {
		mGraphics2D = graphics;
		mId = dialogId;
		mListener = listener;
		mStateManager = stateManager;
			
		mMenu = new DialogIconMenu(graphics, buttons, tex, coords, title, text);
		mMenu.init();
	}
	
	public void pointerDown(float x, float y, int pId) {
		mMenu.pointerDown(x, y, pId);
	}

	public void pointerUp(float x, float y, int pId) {
		int button = mMenu.pointerUp(x, y, pId);
		// -1 means the pointer was released over no button, so the dialog stays open.
		if (button != -1) {
			// The dialog is detached before the listener runs; in the reverse order a setDialog
			// call made by the listener would be undone by this null.
			mStateManager.setDialog(null);
			mListener.dialogClosed(mId, button);
		}
	}

	public void pointerDragged(float x, float y, int pId) {
		mMenu.pointerDragged(x, y, pId);
	}

	/**
	 * Key releases are ignored; only keyDown can close the dialog.
	 */
	public void keyUp(int code) {

	}

	public void keyDown(int code) {
		// Key code 313 closes the dialog as a cancel, bypassing the menu buttons.
		if (code == 313) {
			mStateManager.setDialog(null);
			mListener.dialogClosed(mId, ACTION_CANCEL);
		}
	}

	/**
	 * Draws the dialog
	 */
	public void draw() {
		mGraphics2D.switchGameCoordinates(false);
		// Unbinding the texture makes the overlay a flat colour instead of a textured quad.
		mGraphics2D.mTranslator.bindTexture(null);
		// 80% opaque black over the whole screen dims whatever is drawn behind the dialog.
		mGraphics2D.setColor(0, 0, 0, 0.8f);
		mGraphics2D.drawRect(mGraphics2D.getScreenLeft(), mGraphics2D.getScreenBottom(), mGraphics2D.getScreenRight(), mGraphics2D.getScreenTop());
		mGraphics2D.setColor(1, 1, 1);
		
		// Images first so the text ends up on top of the filling and buttons.
		mMenu.drawImages();
		mMenu.drawText();
	}

	/**
	 * Shows this dialog on the screen
	 */
	public void open() {
		// Only registers the dialog with the state manager; a button or key 313 sets it back to
		// null.
		mStateManager.setDialog(this);
	}

}
