/*
 * The death screen: a "You died!" title, a stats view in the middle and a row of Back, Restart and
 * Respawn buttons at the bottom. init() must run before open() or any drawing, since it creates
 * the stats view. Pointer down and up go to the stats view first and reach the menu's own buttons
 * only when the stats view reports -1.
 */
package ninja.game.view.menus.ingamemenu;

import graphics.defaults.Default2DGraphics;
import graphics.translator.Texture;

import ninja.game.fileio.LevelStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.StatsView;
import ninja.game.view.menus.items.buttons.TextIconButton;

/**
 * The menu displayed when the ninja dies
 * 
 */
public class DeathMenu extends Menu {

	private StatsView mStatsView;

	/**
	 * Creates a new menu
	 * 
	 * @param graphics
	 */
	public DeathMenu(Default2DGraphics graphics) {
		super(graphics);
	}

	@Override
	public void init() {
		mBackId = GameMenu.B_DEATH_BACK;
		
		// The three buttons are 0.3 wide and high, spaced 0.4 apart at y = -0.75, so their centers
		// are x = -0.4, 0.0 and 0.4; the first spans -0.55 to -0.25.
		float x = -0.4f;
		float w = 0.3f;
		float h = 0.3f;
		float y = -0.75f;
		float s = 0.4f;
		
		Texture tex = StandardTextures.ALL_MENU;
		
		addButton(new TextIconButton(mGraphics2D, 1, "Back", StandardTexCoords.MENU.BACK, tex, GameMenu.B_DEATH_BACK, 
				x-w/2, y-h/2, x+w/2, y+h/2, 0.65f));
		
		x += s;
		addButton(new TextIconButton(mGraphics2D, 1, "Restart", StandardTexCoords.MENU.RESTART, tex, GameMenu.B_DEATH_RESTART, 
				x-w/2, y-h/2, x+w/2, y+h/2, 0.65f));
		
		x += s;
		addButton(new TextIconButton(mGraphics2D, 1, "Respawn", StandardTexCoords.MENU.CHECKPOINT, tex, GameMenu.B_DEATH_RESPAWN, 
				x-w/2, y-h/2, x+w/2, y+h/2, 0.65f));
		
		x = 0.0f; y = 0.0f;
		s = 1.1f; h = 1.1f;
		
		// Centered at the origin with height h = 1.1.
		mStatsView = new StatsView(mGraphics2D, x, y, h);
		mStatsView.init();
	}
	
	@Override
	public void drawImages() {
		super.drawImages();
		
		mStatsView.drawImages();
	}
	
	@Override
	public void drawText() {
		super.drawText();
		
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		mGraphics2D.drawString(0, 0.8f, 0.3f, 0,0,0, "You died!");
		
		mStatsView.drawText();
	}

	/**
	 * Opens the menu, sets up the stats
	 * 
	 * @param ch
	 * @param lvl
	 * @param stats
	 */
	public void open(int ch, int lvl, LevelStats stats) {
		// Fills the stats view for the given chapter, level and stats, so it relies on init()
		// having run.
		mStatsView.prepare(ch, lvl, stats, true, false);
	}
	
	@Override
	public int pointerDown(float x, float y, int pId) {
		// The stats view gets coordinates shifted by the menu center while super gets them
		// unshifted; a stats-view id wins.
		int button = mStatsView.pointerDown(x+mCenterX, y+mCenterY, pId);
		if (button == -1) {
			return super.pointerDown(x, y, pId);
		} else
			return button;
	}
	
	@Override
	public int pointerUp(float x, float y, int pId) {
		int button = mStatsView.pointerUp(x+mCenterX, y+mCenterY, pId);
		if (button == -1) {
			return super.pointerUp(x, y, pId);
		} else
			return button;
	}
	
	@Override
	public void pointerDragged(float x, float y, int pId) {
		mStatsView.pointerDragged(x+mCenterX, y+mCenterY, pId);
		// Drags go to both, with no early return.
		super.pointerDragged(x, y, pId);
	}
}
