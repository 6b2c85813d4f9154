/*
 * Holds the static shared game objects that other classes read and write directly, such as the
 * game state, wave timer, definition and game speed. reset resets the active screen, drops the
 * per-game references and restores the normal speed.
 */
package app.gameplay;

import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.resources.GameRecorder;
import com.privemex.tdfull2.resources.GameRecorderReplaySystem;

public final class GameGlobals
{
    public static ObjectPoolRegistry uiRoot;
    public static FpsHud soundManager;
    public static ObjectManager activeScreen;
    public static ObjectManager previousScreen;
    public static ObjectManager pendingScreen;
    public static GameState gameState;
    public static ToggleState towerManager;
    /**
     * Volatile, so a new handler written on one thread is seen by reads on others.
     */
    public static volatile TouchGestureHandler eventQueue;
    public static WaveTimer waveTimer;
    public static LabyrinthBoard playerData;
    public static ObjectPool audioController;
    public static TowerPlacementController inputHandler;
    public static AbilityManager boosterStore;
    public static ScaledTimer coinWallet;
    public static GameDefinition gameDefinition;
    public static float gameSpeed;
    public static GameEventDispatcher musicController;
    public static GameRecorder gameRecorder;
    public static GameRecorderReplaySystem replaySystem;
    public static GroupSystem groupSystem;
    public static TowerStatTable towerDefinitions;
    public static TowerInfoHud effectManager;
    public static TowerSelectionPanel soundEffects;
    public static BugInfoHud scoreTracker;
    public static Effects achievementManager;

    /**
     * Only some references are cleared; definitions, screens other than previousScreen, and
     * systems such as groupSystem keep their values.
     */
    public static void reset()
    {
        if(activeScreen != null)
            activeScreen.reset();

        soundManager = null;
        previousScreen = null;
        gameState = null;
        waveTimer = null;
        playerData = null;
        // 0.6 is the base speed that the fast-forward toggle switches away from and back to.
        gameSpeed = 0.6F;
    }
}
