/*
 * Shows a static credits screen with a headline, a short block of text and a column of names, and
 * its only navigation leads back. init points the back and bottom ids at the same back action, and
 * drawText lays everything out relative to the menu centre.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;

public class AboutMenu extends Menu {
    private String  mTitle;
    private String[] mCredits;
    private String[] mText = {
            "'A Touch of Ninja' was developed in the course ",
            "of a game programming project in the summer",
            "semester of 2012 at the TU Berlin by:"
            };

    public AboutMenu(int x, int y, Default2DGraphics graphics, float border) {
        super(x, y, graphics, border);
        mCredits = new String[] {
                "Jordan Miller",
                "Taylor Brooks",
                "Morgan Reyes",
                "Casey Novak"
                };

        mTitle = "Credits";
    }

    @Override
    public void init() {
        mBackId = MainMenu.B_ABOUT_BACK;
        mBottomId = mBackId;
    }

    @Override
    public void drawText() {

        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());

        super.drawText();

        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.drawString(mCenterX, mCenterY + getTop() - HEADLINE_H2, HEADLINE_H, 0f, 0f, 0f, mTitle);
        // The whole multi-line block is drawn in one call, anchored 0.4 above the centre at text
        // height 0.07.
        mGraphics2D.drawText(mCenterX, mCenterY + 0.4f, 0.07f, 0f, 0f, mText);

        // Names start 0.05 above the centre and step down 0.2 each, so the four land at 0.05,
        // -0.15, -0.35 and -0.55; the fixed count of 4 must match the length of mCredits.
        float y = 0.05f;
        for(int i=0; i<4; i++) {
            mGraphics2D.drawString(mCenterX, mCenterY + y, 0.15f, 0f, 0f, 0f, mCredits[i]);
            y -= 0.2f;
        }


    }
}
