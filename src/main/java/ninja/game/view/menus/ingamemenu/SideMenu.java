package ninja.game.view.menus.ingamemenu;

import graphics.defaults.Default2DGraphics;

import ninja.game.fileio.LevelStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;
import ninja.game.view.menus.items.Menu;
import ninja.game.view.menus.items.buttons.BulletTimeButton;
import ninja.game.view.menus.items.buttons.Button;
import ninja.game.view.menus.items.buttons.TextIconButton;

/**
 * The in-game buttons along the screen edges: a bullet time hourglass in each lower corner (one for each thumb),
 * back and sword at the top, and the level time and score.
 */
public class SideMenu extends Menu {

	/**
	 * Button ids, as returned by pointerUp.
	 */
	public static final int B_BT_LEFT = 0;
	public static final int B_BT_RIGHT = 1;
	public static final int B_BACK = 2;
	public static final int B_SWORD = 3;

	private static final float MARGIN = 0.03f;
	private static final float BT_W = 0.3f, BT_H = 0.6f;
	private static final float ICON_SIZE = 0.25f;

	private BulletTimeButton[] mBTButtons = new BulletTimeButton[2];
	/**
	 * Button.NONE marks a hourglass that no pointer holds.
	 */
	private int[] mBTPointers = { Button.NONE, Button.NONE };	// pointer holding the left/right hourglass
	private Button mBack;
	private Button mSword;
	private LevelStats mStats;
	private String mTime = "";

	public SideMenu(Default2DGraphics graphics) {
		super(graphics);
	}

	@Override
	public void init() {
		// Created at 0 size; updateButtons gives them their places and must run after init and
		// whenever the screen size changes.
		mBTButtons[0] = new BulletTimeButton(mGraphics2D, 0, B_BT_LEFT, 0, 0, 0, 0);
		mBTButtons[1] = new BulletTimeButton(mGraphics2D, 0, B_BT_RIGHT, 0, 0, 0, 0);
		mBack = new TextIconButton(mGraphics2D, 1, "Pause", StandardTexCoords.MENU.BACK, StandardTextures.ALL_MENU, B_BACK, 0, 0, 0, 0, 0.65f);
		mSword = new TextIconButton(mGraphics2D, 1, "Sword", StandardTexCoords.ENTITIES.SWORD, StandardTextures.ENTITIES, B_SWORD, 0, 0, 0, 0, 0.65f);
		addButton(mBTButtons[0]);
		addButton(mBTButtons[1]);
		addButton(mBack);
		addButton(mSword);
	}

	/** Places the buttons along the current screen edges */
	public void updateButtons() {
		// Inset by MARGIN from each screen edge.
		float l = mGraphics2D.getScreenLeft() + MARGIN, r = mGraphics2D.getScreenRight() - MARGIN;
		float b = mGraphics2D.getScreenBottom() + MARGIN, t = mGraphics2D.getScreenTop() - MARGIN;
		mBTButtons[0].setPosition(l, b, l + BT_W, b + BT_H);
		// The right hourglass mirrors the left one.
		mBTButtons[1].setPosition(r - BT_W, b, r, b + BT_H);
		mBack.setPosition(l, t - ICON_SIZE, l + ICON_SIZE, t);
		mSword.setPosition(r - ICON_SIZE, t - ICON_SIZE, r, t);
	}

	public void setStats(LevelStats stats) {
		mStats = stats;
	}

	public void setTime(String time) {
		mTime = time;
	}

	/** Shows the used up bullet time (0 to 1) in both hourglasses; loading while it recharges */
	public void setBulletTimeTimer(float progress, boolean loading) {
		for (BulletTimeButton bt : mBTButtons)
			bt.setWasted(progress, loading);
	}

	public void setBTButtonID(boolean left, int pId) {
		mBTPointers[left ? 0 : 1] = pId;
	}

	public boolean isBulletTimePointer(int pId) {
		// NONE never counts as holding a hourglass.
		return pId != Button.NONE && (mBTPointers[0] == pId || mBTPointers[1] == pId);
	}

	/** @return whether a pointer still holds one of the hourglasses */
	public boolean btButtonPressed() {
		return mBTPointers[0] != Button.NONE || mBTPointers[1] != Button.NONE;
	}

	/** Lets go of the hourglass that the given pointer holds */
	public void releaseBulletTime(int pId) {
		// Frees every slot held by that pointer.
		for (int i = 0; i < 2; i++)
			if (mBTPointers[i] == pId)
				mBTPointers[i] = Button.NONE;
	}

	/** Lets go of the left and/or right hourglass; the ones no pointer holds show up as released */
	public void releaseBulletTime(boolean left, boolean right) {
		if (left)
			mBTPointers[0] = Button.NONE;
		if (right)
			mBTPointers[1] = Button.NONE;
		// Only the hourglasses that no pointer holds are shown as released.
		for (int i = 0; i < 2; i++)
			if (mBTPointers[i] == Button.NONE)
				mBTButtons[i].setUp(Button.NONE);
	}

	@Override
	public int pointerUp(float x, float y, int pId) {
		int button = super.pointerUp(x, y, pId);
		// Only a release that super reports on a hourglass frees that pointer's hold.
		if (button == B_BT_LEFT || button == B_BT_RIGHT)
			releaseBulletTime(pId);
		return button;
	}

	@Override
	public void drawText() {
		super.drawText();

		float t = mGraphics2D.getScreenTop();
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		mGraphics2D.setColor(StandardColors.TEXT_NORMAL);
		// Time centred at the top, with the score smaller below it.
		mGraphics2D.drawString(0, t - 0.1f, 0.12f, 0, 0, 0, mTime);
		if (mStats != null)
			mGraphics2D.drawString(0, t - 0.22f, 0.08f, 0, 0, 0, mStats.getCurScoreString());
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Held pointers are forgotten, so the next level starts with no hourglass held.
		mBTPointers[0] = Button.NONE;
		mBTPointers[1] = Button.NONE;
	}
}
