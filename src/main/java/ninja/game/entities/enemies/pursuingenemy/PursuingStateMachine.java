package ninja.game.entities.enemies.pursuingenemy;

import graphics.defaults.Default2DGraphics;
import graphics.translator.TextureCoordinates;

import ninja.game.entities.enemies.AttackingEnemy;
import ninja.game.entities.enemies.pursuingenemy.PursuingEnemyStateSystem.State;
import ninja.game.entities.statesystem.StateMachine;
import ninja.game.graphics.shaders.Programs;
import ninja.game.model.StandardTexCoords;
import ninja.game.model.StandardTextures;

import util.Util;

/**
 * Runs one enemy through the states of a {@link PursuingEnemyStateSystem}
 * and keeps the data of that enemy.
 */
public class PursuingStateMachine extends StateMachine<AttackingEnemy, PursuingEnemyStateSystem, State> {

	/** Horizontal distance at which a position counts as reached. */
	public static final float ARRIVE_DISTANCE = 0.2f;

	public float mLastSeenX;
	public float mWaitTime;
	public int mPatrolDir;
	public int mLookDir;
	/** Direction of the current move command, 0 when standing. */
	private int mMoveDir;
	/** Direction in which the body was blocked last. */
	private int mBlockedDir;

	public PursuingStateMachine(AttackingEnemy enemy, State startState) {
		super(enemy, startState.system(), startState);
	}

	@Override
	protected void enter(State state) {
		state.enter(this);
	}

	@Override
	protected State update(State state, float deltaTime) {
		return state.step(this, deltaTime);
	}

	public void halt() {
		mMoveDir = 0;
		mBody.stopMovement();
	}

	/**
	 * Moves in the direction (0 stops) unless the body got blocked in it.
	 * @return whether the body moves
	 */
	public boolean move(int direction, int mode) {
		if (mBody.mIsBlocked)
			mBlockedDir = mMoveDir;
		if (direction == mBlockedDir)
			direction = 0;
		else if (direction != 0)
			mBlockedDir = 0;
		if (direction != 0) {
			mMoveDir = direction;
			mBody.move(direction, mode);
		} else if (mMoveDir != 0) {
			halt();
		}
		return direction != 0;
	}

	/** @return true when the body stands at x or can't get closer */
	public boolean moveTo(float x, int mode) {
		float dX = x - mBody.mPosX;
		return !move(Math.abs(dX) < ARRIVE_DISTANCE ? 0 : Util.sign(dX), mode);
	}

	/** Shows above the head that the enemy is surprised or searching. */
	@Override
	public void postDraw(Default2DGraphics graphics) {
		TextureCoordinates icon;
		if (mState == mStateSystem.mSurprised)
			icon = StandardTexCoords.ENTITIES.SURPRISE_EFFECT;
		else if (mState == mStateSystem.mAlert)
			icon = StandardTexCoords.ENTITIES.QUESTION_MARK;
		else
			return;
		float x = mBody.getWorldMidX();
		float y = mBody.getWorldTop() + 0.6f;
		graphics.setShaderProgram(Programs.DEFAULT);
		graphics.mTranslator.bindTexture(StandardTextures.ENTITIES);
		graphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		graphics.drawRect(x - 0.4f, y + 0.4f, x + 0.4f, y - 0.4f, icon);
	}
}
