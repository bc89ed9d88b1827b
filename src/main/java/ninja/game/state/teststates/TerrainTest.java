package ninja.game.state.teststates;

import ninja.game.state.Game;
import ninja.game.state.StateManager;

/**
 * The plain game on the level set by Config (Debug.setLevel), to look at the terrain.
 */
public class TerrainTest extends Game {

	/**
	 * Game unchanged, started as a separate state.
	 */
	public TerrainTest(StateManager stateManager) {
		super(stateManager);
	}
}
