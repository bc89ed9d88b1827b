package ninja.game.entities.enemies.pursuingenemy;

import ninja.game.entities.Body;
import ninja.game.entities.enemies.AttackingEnemy;
import ninja.game.entities.ninja.Ninja;
import ninja.game.state.Game;

import util.Util;

/**
 * Parameters and states of an enemy that watches (or patrols), notices the
 * ninja within its view, pursues and attacks it, and searches for it for a
 * while when it loses sight of it. One system is shared by all enemies of a
 * type; the per-enemy data lives in the {@link PursuingStateMachine}.
 * Times are in seconds, distances and speeds in fields.
 */
public class PursuingEnemyStateSystem {

	public float mRunSpeed = 5.0f;
	public float mWalkSpeed = 2.5f;
	/** How long the enemy is surprised after noticing the target. */
	public float mSurprisedTime = 0.5f;
	/** Below this distance the enemy backs off before attacking. */
	public float mMinAttackDistance = 0.5f;
	public float mMaxAttackDistance = 1.0f;
	/** How far the enemy sees. */
	public float mMaxTargetDistance = 20.0f;
	/** Share of the way the aim follows the target per step. */
	public float mAimDelay = 0.05f;
	/** Duration of one attack. */
	public float mAttackRate = 1.0f;
	/** How long the enemy searches for a target that it lost sight of. */
	public float mAlertPeriod = 5.0f;
	/** Pause of a patrol at its turning points, and between looking around. */
	public float mWaitPeriod = 1.5f;

	public abstract class State {
		public PursuingEnemyStateSystem system() {
			return PursuingEnemyStateSystem.this;
		}

		protected abstract void enter(PursuingStateMachine m);
		protected abstract State step(PursuingStateMachine m, float deltaTime);
	}

	/** Stands at the start position (walks back to it) or patrols, until it sees the ninja. */
	public final State mWatching = new State() {
		@Override
		protected void enter(PursuingStateMachine m) {
			AttackingEnemy e = m.mBody;
			e.mTarget = null;
			e.setAttackProgress(-1.0f);
			e.setLookAtPointEnabled(false);
			m.halt();
			m.mPatrolDir = e.mLookDirection;
			m.mWaitTime = 0.0f;
		}

		@Override
		protected State step(PursuingStateMachine m, float deltaTime) {
			AttackingEnemy e = m.mBody;
			Ninja player = e.mPhysics.getPlayer();
			if (e.sees(player, false)) {
				e.mTarget = player;
				return mSurprised;
			}
			if (e.mPatroller) {
				if (m.mWaitTime > 0.0f) {
					m.mWaitTime -= deltaTime;
					if (m.mWaitTime <= 0.0f)
						m.mPatrolDir = -m.mPatrolDir;
				} else if (!m.move(m.mPatrolDir, Body.MOVE_MODE_WALK)) {
					m.mWaitTime = mWaitPeriod;
				}
			} else if (m.moveTo(e.mStartX, Body.MOVE_MODE_WALK)) {
				e.setLookDirection(e.mInitialLookDirection);
			}
			return this;
		}
	};

	/** Stops and turns to the target that it has just noticed. */
	public final State mSurprised = new State() {
		@Override
		protected void enter(PursuingStateMachine m) {
			AttackingEnemy e = m.mBody;
			m.halt();
			e.setLookAtPointEnabled(true);
			e.lookAt(e.mTarget.getWorldMidX(), e.mTarget.getWorldTargetY());
			m.mLastSeenX = e.mTarget.getWorldMidX();
			e.getAnimationPlayer().surprise();
			if (e.getWorld() instanceof Game)
				((Game) e.getWorld()).seenByEnemy();
		}

		@Override
		protected State step(PursuingStateMachine m, float deltaTime) {
			aim(m.mBody);
			return m.mStateTime >= mSurprisedTime ? mPursuing : this;
		}
	};

	/** Runs to the target until it is within attack distance. */
	public final State mPursuing = new State() {
		@Override
		protected void enter(PursuingStateMachine m) {
			m.mBody.setAttackProgress(-1.0f);
			m.mBody.setLookAtPointEnabled(true);
			m.halt();
		}

		@Override
		protected State step(PursuingStateMachine m, float deltaTime) {
			AttackingEnemy e = m.mBody;
			Body target = e.mTarget;
			if (!target.isAlive())
				return mWatching;
			if (!e.sees(target, true))
				return mAlert;
			m.mLastSeenX = target.getWorldMidX();
			aim(e);
			float distance = distance(e, target);
			if (distance < mMinAttackDistance) {
				// too close: back off, attack when that isn't possible
				if (!m.move(-Util.sign(target.getWorldMidX() - e.getWorldMidX()), Body.MOVE_MODE_WALK))
					return mAttacking;
			} else if (distance <= mMaxAttackDistance) {
				return mAttacking;
			} else {
				m.moveTo(target.getWorldMidX(), Body.MOVE_MODE_RUN);
			}
			return this;
		}
	};

	/** Stands and attacks while the target stays within reach. */
	public final State mAttacking = new State() {
		@Override
		protected void enter(PursuingStateMachine m) {
			m.mBody.setAttackProgress(0.0f);
			m.halt();
		}

		@Override
		protected State step(PursuingStateMachine m, float deltaTime) {
			AttackingEnemy e = m.mBody;
			Body target = e.mTarget;
			if (!target.isAlive())
				return mWatching;
			aim(e);
			boolean inReach = e.sees(target, true) && distance(e, target) <= mMaxAttackDistance;
			if (inReach)
				m.mLastSeenX = target.getWorldMidX();
			if (!inReach && e.mAttackProgress < e.getAttackStartProgress())
				return mPursuing;
			if (e.proceedAttack(target, deltaTime) && !inReach)
				return mPursuing;
			return this;
		}
	};

	/** Searches the place where the target was seen last and looks around. */
	public final State mAlert = new State() {
		@Override
		protected void enter(PursuingStateMachine m) {
			m.mBody.setAttackProgress(-1.0f);
			m.mLookDir = m.mBody.mLookDirection;
			m.mWaitTime = mWaitPeriod;
		}

		@Override
		protected State step(PursuingStateMachine m, float deltaTime) {
			AttackingEnemy e = m.mBody;
			if (e.sees(e.mTarget, true))
				return mPursuing;
			if (m.mStateTime > mAlertPeriod)
				return mWatching;
			if (m.moveTo(m.mLastSeenX, Body.MOVE_MODE_RUN)) {
				m.mWaitTime -= deltaTime;
				if (m.mWaitTime <= 0.0f) {
					m.mWaitTime = mWaitPeriod;
					m.mLookDir = -m.mLookDir;
					e.setLookDirection(m.mLookDir);
				}
			}
			return this;
		}
	};

	private void aim(AttackingEnemy e) {
		e.lookAt(e.mTarget.getWorldMidX(), e.mTarget.getWorldTargetY(), mAimDelay);
	}

	private static float distance(Body a, Body b) {
		return Util.getDistance(b.getWorldMidX() - a.getWorldMidX(), b.getWorldMidY() - a.getWorldMidY());
	}
}
