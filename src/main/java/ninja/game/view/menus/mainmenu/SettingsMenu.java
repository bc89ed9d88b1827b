/*
 * Edits the sound, gore and particle settings through a toggle and two seek bars in a column on
 * the right, with matching captions on the left. init builds the rows from a start height and
 * spacing that drawText reuses, so caption i lines up with button i. updateButtons copies the
 * stored Settings into the widgets, and the level getters read the bars back.
 */
package ninja.game.view.menus.mainmenu;

import graphics.defaults.Default2DGraphics;

import java.util.List;

import ninja.game.fileio.Settings;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTextures;
import ninja.game.state.MainMenu;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.SeekBarButton;
import ninja.game.view.menus.items.buttons.ToggleTextButton;

import util.NonConcurrentList;

public class SettingsMenu extends Menu {
    private List<String>    mCaptions;
    private ToggleTextButton    mSoundButton;
    private SeekBarButton   mGoreBar;
    private SeekBarButton   mParticleBar;

    private Settings        mSettings;

    private float           mX;
    private float           mY;
    private float           mDH;

    public SettingsMenu(int x, int y, Default2DGraphics graphics, Settings settings, float border) {
        super(x,y,graphics,border);
        mSettings = settings;
        mCaptions = new NonConcurrentList<String>();
    }

    @Override
    public void init() {
        mBackId = MainMenu.B_SETTINGS_BACK;
        mTopId = mBackId;

        mX = -0.7f;
        // mX is -0.7, so the buttons are centred 0.7 right of the menu centre and the captions sit
        // 0.7 left of it.
        float x2 = mCenterX - mX;

        float w2 = 0.6f;
        float h = 0.3f;

        mY = mCenterY;
        mDH = 0.35f;

        // Rows sit at mCenterY+0.2, -0.15 and -0.5, each 0.3 high and 1.2 wide.
        mY += 0.2f;

        float y = mY;
        mCaptions.add("Sounds");
        mSoundButton = new ToggleTextButton(mGraphics2D, 1, MainMenu.B_SETTINGS_SOUND, MainMenu.B_SETTINGS_SOUND, "on", "off", x2 - w2, y - h/2, x2 + w2, y + h/2);
        addButton(mSoundButton);

        y -= mDH;
        mCaptions.add("Gore");
        mGoreBar = new SeekBarButton(mGraphics2D, 1, MainMenu.B_SETTINGS_GORE, x2 - w2, y - h/2, x2 + w2, y + h/2);
        addButton(mGoreBar);

        y -= mDH;
        mCaptions.add("Particles");
        mParticleBar = new SeekBarButton(mGraphics2D, 1, MainMenu.B_SETTINGS_PARTICLES, x2 - w2, y - h/2, x2 + w2, y + h/2);
        addButton(mParticleBar);

        updateButtons();
    }

    @Override
    public void drawText() {
        mGraphics2D.setShaderProgram(Programs.FONT);
        mGraphics2D.setFont(StandardTextures.getDefaultFont());

        super.drawText();

        mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
        mGraphics2D.drawString(mCenterX, mCenterY + getTop() - HEADLINE_H2, HEADLINE_H, 0f, 0f, 0f, "Settings");

        float y = mY;

        // Captions are drawn in insertion order with the same mDH step, so a new row needs its
        // caption added at the same position.
        for(String caption : mCaptions) {
            mGraphics2D.drawString(mCenterX + mX, y, 0.21000001f, 0f, 0f, 0f, caption);
            y -= mDH;
        }
    }

    public void updateButtons() {
        // Needs the widgets created by init, which calls this at its end.
        mSoundButton.toggle(mSettings.getSoundEnabled());
        mGoreBar.setSeekLevel(mSettings.getGoreLevel());
        mParticleBar.setSeekLevel(mSettings.getParticleLevel());
    }

    public float getParticleLevel() {
        return mParticleBar.getSeekLevel();
    }

    public float getGoreLevel() {
        return mGoreBar.getSeekLevel();
    }
}
