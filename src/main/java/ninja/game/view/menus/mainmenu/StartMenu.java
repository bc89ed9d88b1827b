/*
 * Builds the first screen: a headline and one large Play button, with the edge directions wired to
 * exit, help, settings and play. The icons and labels set here for top, bottom and left are what
 * the menu's direction getters hand to OverlayMenu.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.TextIconButton;

public class StartMenu extends Menu {
    public StartMenu(int x, int y, Default2DGraphics graphics, float border) {
        super(x,y,graphics,border);
    }

    @Override
    public void init() {
        mBackId = MainMenu.B_START_BACK;
        // Left shares the back action; unlike the other three directions, right gets no icon or
        // label here.
        mLeftId = mBackId;
        mTopId = MainMenu.B_START_HELP;
        mBottomId = MainMenu.B_START_SETTINGS;
        mRightId = MainMenu.B_START_PLAY;

        mTopCoords = StandardTexCoords.MENU.CREDITS;
        mBottomCoords = StandardTexCoords.MENU.SETTINGS;
        mLeftCoords = StandardTexCoords.MENU.EXIT;
        mTopText = "About";
        mBottomText = "Settings";
        mLeftText = "Exit";

        float x = mCenterX;
        float size = 1f;
        // The Play button is a 1-by-1 square 0.1 below the centre and uses the full splash texture
        // as its icon.
        float y = mCenterY - 0.1f;
        Texture texture = StandardTextures.SPLASH;
        addButton(new TextIconButton(mGraphics2D, 1, "Play", StandardTexCoords.GENERAL.FULL, texture, MainMenu.B_START_PLAY, x - size/2, y - size/2, x + size/2, y + size/2, 0.65f));
    }

    @Override
    public void drawText() {
        super.drawText();

        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());
        mGraphics2D.drawString(mCenterX, mCenterY + getTop() - HEADLINE_H2, HEADLINE_H, 0f, 0f, 0f, "A Touch of Ninja");
    }
}
