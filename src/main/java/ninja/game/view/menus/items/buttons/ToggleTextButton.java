package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;

/**
 * A text button with two states, each with its own id and text. The owner sets the state with {@link #toggle(boolean)}.
 */
public class ToggleTextButton extends TextButton {

	private int mIdA;
	private int mIdB;
	private String mTextA;
	private String mTextB;

	public ToggleTextButton(Default2DGraphics gl2D, int texID, int idA, int idB, String textA, String textB,
			float x1, float y1, float x2, float y2) {
		super(gl2D, texID, idA, textA, x1, y1, x2, y2);
		mIdA = idA;
		mIdB = idB;
		mTextA = textA;
		mTextB = textB;
	}

	public void toggle(boolean enabled) {
		mId = enabled ? mIdA : mIdB;
		mText = enabled ? mTextA : mTextB;
	}

}
