/*
 * Draws one level slot of the level menu and decides which id a press reports. update copies the
 * unlock state, the best goal count from LevelStats and the selection, and while selected swaps
 * mId to the play id. A new button starts locked, so update must run before drawing and hit tests.
 */
package ninja.game.view.menus.items.buttons;

import graphics.defaults.Default2DGraphics;

import ninja.game.fileio.LevelStats;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.Goals;
import ninja.game.model.StandardColors;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;

/**
 * A level of the level menu: its number and the goals reached so far, or a lock.
 * The selected level answers with the play id instead of its own.
 */
public class LevelButton extends Button {

	private int mLevelId;
	private int mPlayId;
	private String mText;
	private boolean mUnlocked;
	private boolean mSelected;
	private int mGoals;

	public LevelButton(Default2DGraphics gl2D, int texID, int id, int playId, String text,
			float x1, float y1, float x2, float y2) {
		super(gl2D, texID, id, x1, y1, x2, y2);
		mLevelId = id;
		mPlayId = playId;
		mText = text;
	}

	public void update(LevelStats stats, boolean unlocked, boolean selected) {
		mUnlocked = unlocked;
		mSelected = selected;
		mGoals = stats.getBestGoalCount();
		// Pressing the selected level reports the play id, while pressing any other reports its
		// level id.
		mId = selected ? mPlayId : mLevelId;
	}

	@Override
	public boolean contains(float x, float y) {
		// A locked level never reports a hit, whatever the pointer position.
		return mUnlocked && super.contains(x, y);
	}

	@Override
	public void derivedDrawText() {
		if (!mUnlocked)
			return;
		float h = mY2 - mY1;
		mGraphics2D.setShaderProgram(Programs.FONT);
		mGraphics2D.setFont(StandardTextures.getDefaultFont());
		if (mSelected)
			mGraphics2D.setColor(StandardColors.TEXT_TOGGLED);
		else
			mGraphics2D.setColor(blendColor(StandardColors.TEXT_ACTIVE, StandardColors.TEXT_INACTIVE, mProgress));
		// The number is centred a tenth of the height above the middle at 45% of the height,
		// leaving room for the stars below.
		mGraphics2D.drawString((mX1 + mX2) / 2, (mY1 + mY2) / 2 + h * 0.1f, h * 0.45f, 0, 0, 0, mText);
	}

	@Override
	public void derivedDrawImages() {
		float w = mX2 - mX1, h = mY2 - mY1;
		float x = (mX1 + mX2) / 2, y = (mY1 + mY2) / 2;

		mGraphics2D.setDefaultProgram();
		mGraphics2D.setColor(1.0f, 1.0f, 1.0f);
		mGraphics.bindTexture(StandardTextures.ALL_MENU);
		if (!mUnlocked) {
			// The lock is a square 60% of the shorter side, centred in the button.
			float s = Math.min(w, h) * 0.3f;
			mGraphics2D.drawRect(x - s, y - s, x + s, y + s, StandardTexCoords.MENU.LOCK);
			return;
		}
		// one star per goal, the reached ones lit
		float s = w / 4;
		// Stars are a quarter of the width wide and square, with their bottom 8% of the height
		// above the button's bottom.
		float b = mY1 + h * 0.08f;
		for (int i = 0; i < Goals.AMOUNT; i++) {
			// The row is centred on x, for example with Goals.AMOUNT of 3 and width 4, s = 1 and
			// the left edges are x - 1.5, x - 0.5 and x + 0.5.
			float l = x + (i - Goals.AMOUNT / 2f) * s;
			mGraphics2D.drawRect(l, b, l + s, b + s,
					i < mGoals ? StandardTexCoords.MENU.STAR_ENABLED : StandardTexCoords.MENU.STAR_DISABLED);
		}
	}

}
