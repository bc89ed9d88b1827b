/*
 * Holds fixed startup settings: the window resolution, a performance flag, and the choice of the
 * first state to run. init() switches off fullscreen. getMainState sets a group of Debug flags and
 * then returns the state picked by a local selector.
 */
package ninja.game.model;

import model.Debug;

import ninja.game.state.Game;
import ninja.game.state.PoserState;
import ninja.game.state.StateManager;
import ninja.game.state.World;
import ninja.game.state.teststates.TerrainTest;
import ninja.game.state.teststates.VBOTests;

public class Config {
    public static final int RESOLUTION_X = 1200;
    public static final int RESOLUTION_Y = 768;
    
    public static final boolean LOW_PERFORMANCE_MACHINE = false;
    
    public static void init() {
        Debug.FULLSCREEN = false;
    }

    public static World getMainState(StateManager stateManager) {
        Debug.useGameMenu = true;
        Debug.godMode = false;
        Debug.unlockAllLevels = true;
        Debug.mapDrawCount = 1;
        Debug.stateDrawCalls = 1;
        Debug.batchedMap = true;
        Debug.drawSawPaths = true;
        Debug.drawCollisions = false;
        Debug.drawBlood = false;
        Debug.useMainMenu = false;
        Debug.setLevel(2, 4);
        // The selector is fixed at 3, so the terrain test state is returned and the switch's other
        // cases are not reached as written.
        int state = 3;
        switch (state) {
        case 1: // game
            // This overrides the useMainMenu = false set above, but only for the game case. The
            // other cases keep it false.
            Debug.useMainMenu = true;
            return new ninja.game.state.Game(
                    stateManager);
            
        case 2: // poser
            Debug.useMainMenu = false;
            return new PoserState(stateManager);
            
        case 3: // terrain tests
            return new TerrainTest(stateManager);
            
        case 4: // test VBOs
            return new VBOTests(stateManager);
            
        // Any selector value outside 1 to 4 falls back to the game state without turning on the
        // main menu.
        default:
            return new ninja.game.state.Game(
                    stateManager);
        }
    }
}
