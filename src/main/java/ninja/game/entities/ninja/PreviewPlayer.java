package ninja.game.entities.ninja;

import ninja.game.state.World;

/**
 * Silent, unanimated Ninja whose movement state can be reset from another Ninja.
 */
public class PreviewPlayer extends Ninja {

	/**
	 * Creates a preview player in the given world
	 * @param state
	 */
	public PreviewPlayer(World state) {
		super(state, 1, false, false, false, false);
		mPlaySounds = false;
		setUnanimated();
	}
	@Override
	public void onDie() {
		//do nothing
	}
	@Override
	public void derivedResetByPreface(Ninja body) {
		onFloor = body.onFloor;
		onWall = body.onWall;
		onWalk = body.onWalk;
		onRoll = body.onRoll;
		onLedge = body.onLedge;
		onPlatform = body.onPlatform;
		mAlreadyDodged = body.mAlreadyDodged;
		mVelX = body.mVelX;
		mVelY = body.mVelY;
		platformSpeedX = body.platformSpeedX;
		platformSpeedY = body.platformSpeedY;
		onWallStart = body.onWallStart;
		inSlit = body.inSlit;
		awaitLand = body.awaitLand;
		hasSword = body.hasSword;
		onLedgeY = body.onLedgeY;
	}
}
