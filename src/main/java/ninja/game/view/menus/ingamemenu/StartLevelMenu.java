/*
 * Shows a caption over the in-game start screen. The caption starts empty and is set through
 * setCaption before drawing, and init points the back action at the start-back id.
 */
package ninja.game.view.menus.ingamemenu;

import graphics.defaults.Default2DGraphics;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.items.Menu;

/**
 * The overlay that shows the level's name when it starts. A click anywhere starts the level.
 */
public class StartLevelMenu extends Menu {

	private String mCaption;

	public StartLevelMenu(Default2DGraphics graphics) {
		super(graphics);
		mCaption = "";
	}

	@Override
	public void init() {
		mBackId = GameMenu.B_START_BACK;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	@Override
	public void drawText() {
		super.drawText();

		// Font program, font and colour are set again after the base text, so the caption is drawn
		// with these settings whatever super.drawText left behind.
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		mGraphics2D.drawString(0, 0.5f, 0.3f, 0, 0, 0, mCaption);
	}
}
