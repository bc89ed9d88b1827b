/*
 * Sword-jump variant that changes only how the attack ends: landing while mCurrentAnimationTime is
 * below 140, or stopping on the floor, goes to ATTACKLAND; other cases use NinjaSwordJump's
 * handling.
 */
package ninja.game.entities.ninja.animations;

import ninja.game.entities.ninja.Ninja;
import ninja.game.entities.ninja.NinjaAnimationSystem;
import ninja.game.entities.skeleton.animation.NAnimationPlayer;

public class NinjaAttack extends NinjaSwordJump {
	@Override
	public void onLand(NAnimationPlayer<Ninja> player) {
		if (player.mCurrentAnimationTime < 140) {
			player.setAnimation(NinjaAnimationSystem.ATTACKLAND);
		}
		else {
			super.onLand(player);
		}
	}
	@Override
	public void onStop(Ninja ninja) {
		if (ninja.onFloor) {
			ninja.getAnimationPlayer().setAnimation(NinjaAnimationSystem.ATTACKLAND);
		}
		else super.onStop(ninja);
	}
}
