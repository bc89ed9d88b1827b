/*
 * Exit confirmation screen with a headline and one large icon button that triggers the exit
 * action, while the right action leads back.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;

import model.Debug;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.TextIconButton;

public class ExitMenu extends Menu {
    private String mTitle;

    public ExitMenu(int x, int y, Default2DGraphics graphics, float border) {
        super(x,y,graphics,border);
        mTitle = "Exit";
    }

    @Override
    public void init() {
        // When Debug.fastExit is set, the back action exits at once instead of returning.
        mBackId = Debug.fastExit ? MainMenu.B_EXIT_EXIT : MainMenu.B_EXIT_BACK;
        mRightId = MainMenu.B_EXIT_BACK;

        // The button is a 1-by-1 square centred 0.1 below the menu centre, with its icon drawn at
        // 0.65 scale.
        float bS = 1f;
        float bX = mCenterX;
        float bY = mCenterY - 0.1f;
        addButton(new TextIconButton(mGraphics2D, 1, "Exit", StandardTexCoords.MENU.EXIT, StandardTextures.ALL_MENU, MainMenu.B_EXIT_EXIT, bX - bS/2 , bY - bS/2, bX + bS/2, bY + bS/2, 0.65f));
    }

    @Override
    public void drawText() {
        super.drawText();
        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.drawStringC(mCenterX, mCenterY + getTop() - HEADLINE_H2, HEADLINE_H, mTitle);
    }

}
