package ninja.game.view.overlays;

import graphics.defaults.Default2DGraphics;

import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTextures;
import ninja.game.state.StateManager;

/**
 * A "+score" text in the game world that rises and fades out.
 */
public class ScorePopup {

	private static final float LIFE_TIME = 1000000000f;	// in nanoseconds
	private static final float RISE = 1.0f;				// game units over the life time
	private static final float SIZE = 0.6f;

	private float mPosX;
	private float mPosY;
	private String mText;
	private float mAge;

	public ScorePopup(float x, float y, int score) {
		mPosX = x;
		mPosY = y;
		mText = "+" + score;
	}

	public void draw(Default2DGraphics g) {
		mAge += StateManager.deltaTime;
		float t = Math.min(1, mAge / LIFE_TIME);
		g.setShaderProgram(Programs.FONT);
		g.setFont(StandardTextures.getDefaultFont());
		g.setColor(1.0f, 0.9f, 0.3f, 1 - t * t);
		g.drawString(mPosX, mPosY + t * RISE, SIZE, 0, 0, 0, mText);
		g.setColor(1.0f, 1.0f, 1.0f);
	}

	public boolean isAlive() {
		return mAge < LIFE_TIME;
	}
}
