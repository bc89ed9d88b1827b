package ninja.game.entities.ninja;

import ninja.game.state.World;

/**
 * The ninja that the player controls: with tails, checkpoints, collecting and
 * attacking. His death is reported to the game.
 */
public class Player extends Ninja {

	public Player(World world, float scale) {
		super(world, scale, true, true, true, true);
	}

	@Override
	public void onDie() {
		if (mGame != null)
			mGame.death();
	}
}
