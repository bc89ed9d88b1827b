/*
 * Collects typed ASCII text in a paper-textured box and draws it, with a placeholder while the
 * text is empty. init must run before keyDown or draw, since it sets the texture and the empty
 * text. setVisible(true) clears the text only when the view was hidden.
 */
package ninja.game.view.menus.items;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;
import graphics.translator.TextureCoordinates;

import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;

public class TextInputView
{
	private float mX1, mY1, mX2, mY2;
	private boolean mIsVisible;
	private String mText;
	private Texture mBG;
	private TextureCoordinates mBGCoords;
	
	private final static String DEFAULT_TEXT = "Type Hint, Click map to place it";
	
	public TextInputView(float x1, float y1, float x2, float y2)
	{
		mX1 = x1;
		mY1 = y1;
		mX2 = x2;
		mY2 = y2;
	}
	
	public void init()
	{
		mBG = StandardTextures.ALL_MENU;
		mBGCoords = StandardTexCoords.MENU.PAPER;
		mIsVisible = false;
		mText = "";
	}
	
	public boolean keyDown(int code)
	{
		// Codes 32 to 127 are appended; other codes are handled below or return false so the
		// caller can use them.
		if(code > 31 && code < 128) //default key
		{
			mText += (char) code; //only ASCII supported
			return true;
		}
		switch(code)
		{
		// Either code hides the view but keeps the typed text.
		case 313:
		case 320:
			mIsVisible = false;
			return true;
		case 321:
			// Removes the last character; on empty text nothing changes, but the key still counts
			// as consumed.
			if(mText.length() > 0)
				mText = mText.substring(0, mText.length()-1);
			return true;
		}
		return false;
	}

	public void setVisible(boolean visible)
	{
		// Clearing only on the hidden-to-visible change keeps the text when setVisible(true) is
		// called again.
		if(visible && !mIsVisible)
			prepare();
		mIsVisible = visible;
	}
	
	public String getText()
	{
		return mText;
	}
	
	public boolean isVisible()
	{
		return mIsVisible;
	}
	
	public void draw(Default2DGraphics graphics2D)
	{
		graphics2D.setDefaultProgram();
		graphics2D.mTranslator.bindTexture(mBG);
		graphics2D.setColor(1, 1, 1, 1);
		graphics2D.drawRect(mX1, mY1, mX2, mY2, mBGCoords);
		graphics2D.setFont(Default2DGraphics.FONT_SEGOE_UI);
		graphics2D.setColor(0, 0, 0, 1);
		// The placeholder and the typed text are both centered in the box at size 0.1.
		if(mText.equals(""))
			graphics2D.drawString((mX1 + mX2) / 2f, (mY2 + mY1) / 2f, 0.1f, 0, 0, 0, DEFAULT_TEXT);
		else
			graphics2D.drawString((mX1 + mX2) / 2f, (mY2 + mY1) / 2f, 0.1f, 0, 0, 0, mText);
	}
	
	public void prepare()
	{
		mText = "";
	}
}
