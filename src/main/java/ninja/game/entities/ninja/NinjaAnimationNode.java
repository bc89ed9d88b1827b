/*
 * Gives the Ninja's animation nodes a default reaction to each gameplay event: every handler
 * switches the shared player to one of NinjaAnimationSystem's static nodes, some first setting the
 * body's look direction through mBody. Nodes in the animations package override single handlers,
 * as NinjaAttack does for landing, and handlers read mCurrentAnimation to avoid restarting a move
 * already under way.
 */
package ninja.game.entities.ninja;

import ninja.game.entities.ninja.animations.NinjaSwordJump;
import ninja.game.entities.skeleton.animation.NAnimationNode;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

/**
 * Version of NAnimationNode specialized for the Ninja.
 */
public abstract class NinjaAnimationNode extends NAnimationNode<Ninja> {
	@Override
	public void onGrab(NAnimationPlayer<Ninja> player,int grabDirection) {
		player.setAnimation(NinjaAnimationSystem.GRAB);
		player.mBody.setLookDirection(grabDirection);
	}
	
	@Override
	public void onFall(NAnimationPlayer<Ninja> player) {
		player.setAnimation(NinjaAnimationSystem.FALL);
	}
	
	@Override
	public void onJump(NAnimationPlayer<Ninja> player) {
		player.setAnimation(NinjaAnimationSystem.JUMP);
	}
	
	@Override
	public void onLand(NAnimationPlayer<Ninja> player) {
		player.mBody.lookBySpeed();
		player.setAnimation(NinjaAnimationSystem.STAND);
	}
	
	@Override
	public void onAvoid(NAnimationPlayer<Ninja> player) {
		// With a sword the avoid becomes SWORDJUMP, which onAttack then leaves running; without
		// one it is the spinning AVOID.
		if (player.mBody.hasSword()) player.setAnimation(NinjaAnimationSystem.SWORDJUMP);
		else player.setAnimation(NinjaAnimationSystem.AVOID);
	}
	
	@Override
	public void onWall(NAnimationPlayer<Ninja> player,int wallDirection) {
		// Negated so the Ninja faces away from the wall: a wallDirection of 1 gives a look
		// direction of -1, unlike onGrab, which uses its direction as given.
		player.mBody.setLookDirection(-wallDirection);
		player.setAnimation(NinjaAnimationSystem.WALL);
	}
	
	@Override
	public void onDodgeDown(NAnimationPlayer<Ninja> player,int direction) {
		if (player.mCurrentAnimation == NinjaAnimationSystem.DUCK) {
			//already dodging
			return;
		}
		player.mBody.setLookDirection(direction);
		player.setAnimation(NinjaAnimationSystem.DODGEDOWN);
	}
	
	@Override
	public void onAttack(NAnimationPlayer<Ninja> player) {
		// NinjaAttack extends NinjaSwordJump, so this single test keeps both SWORDJUMP and ATTACK
		// from being restarted.
		if (!(player.mCurrentAnimation instanceof NinjaSwordJump)) {
			player.setAnimation(NinjaAnimationSystem.ATTACK);
		}
		//if a NinjaSwordJump (or attack) is already active, the animation is left unchanged
	}
	
	@Override
	public void onStop(Ninja ninja) {
		// Receives the Ninja rather than the player and reaches the player through
		// mAnimationPlayer; onFloor picks STAND on the ground and FALL in the air.
		if (ninja.onFloor) ninja.mAnimationPlayer.setAnimation(NinjaAnimationSystem.STAND);
		else ninja.mAnimationPlayer.setAnimation(NinjaAnimationSystem.FALL);
	}
	
	@Override
	public void onRoll(NAnimationPlayer<Ninja> player) {
		player.setAnimation(NinjaAnimationSystem.ROLL);
	}
	
	@Override
	public void onDuck(NAnimationPlayer<Ninja> player) {
		player.setAnimation(NinjaAnimationSystem.DUCK);
	}
	
	@Override
	public void onDie(NAnimationPlayer<Ninja> player) {
		player.setAnimation(NinjaAnimationSystem.DIE);
	}
	
	@Override
	public void onRun(NAnimationPlayer<Ninja> player, float speed) {
		player.mAnimationSpeed = speed;
		player.setAnimation(NinjaAnimationSystem.RUN);
	}
}
