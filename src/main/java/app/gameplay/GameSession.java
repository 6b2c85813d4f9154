/*
 * Builds and runs one level session. initialize resets the globals, creates or checks the object
 * pools, wires the game systems into a main and an overlay object manager, sets up the camera and
 * hints, and then restores either a saved game or a stored tower layout. The per-frame callback
 * advances the main layer in sub-steps scaled by game speed; once the game is over it posts
 * GAME_OVER a single time. getSaveGame and getSaveState read the live globals only after
 * initialize has set loaded, and before that they fall back to the definition's data.
 */
package app.gameplay;

import android.util.Log;

import com.privemex.tdfull2.game.saveresume.SavedGameBean;
import com.privemex.tdfull2.game.saveresume.SavedGameRecorderBean;
import com.privemex.tdfull2.game.saveresume.SavedGameStateBean;
import com.privemex.tdfull2.game.saveresume.SavedLabyrinthSystem;
import com.privemex.tdfull2.game.saveresume.SavedWaveSystemBean;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;
import com.privemex.tdfull2.resources.GameRecorder;
import com.privemex.tdfull2.resources.GameRecorderReplaySystem;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.gameplatform.systems.SavedTimeSystemBean;

import java.util.Iterator;
import java.util.Map;

public final class GameSession
        implements SaveGameCallback {
    ObjectManager mainLayer;
    ObjectManager overlayLayer;
    /**
     * Ensures GAME_OVER is posted at most once per session; initialize clears it.
     */
    private boolean gameOverShown;
    public final GameDefinition definition;
    private GameRecorder recorder;
    /**
     * Makes autoSaveReplay write the recording at most once per session.
     */
    private boolean replaySaved;
    /**
     * Read once from GameConstants.logging at class load. When true, the stored tower layout is
     * not restored and the replay system is added.
     */
    private static final boolean testMode;
    /**
     * Set only at the end of initialize; until then the save methods return definition data
     * instead of reading globals that may not be built yet.
     */
    private boolean loaded;

    static {
        testMode = GameConstants.logging;
    }

    public GameSession(GameDefinition def) {
        this.definition = def;
    }

    @Override
    public final boolean canContinue(boolean saved, boolean sampled) {
        // Returns false only when both saved and sampled are true.
        return !saved || !sampled;
    }

    @Override
    public final void onError(int deltaTime) {
        // Splits the frame by game speed: a speed of 2.5 gives updates of deltaTime, deltaTime and
        // then deltaTime × 0.5. A speed of 0 or less runs no main-layer update in that frame.
        if (!GameGlobals.gameState.isGameOver()) {
            float speed = GameGlobals.gameSpeed;
            while (speed > 0.0f) {
                Engine.quadBatcher.releaseQuads();
                this.mainLayer.update(speed >= 1.0f ? (float) deltaTime : (float) deltaTime * speed);
                speed -= 1.0f;
            }
        } else {
            // After game over the main layer still gets its update call, but with zero elapsed
            // time; only the overlay layer advances.
            this.mainLayer.update(0.0f);
            this.overlayLayer.update(deltaTime);
            this.autoSaveReplay();
            // GAME_OVER is posted once, and only after the game state reports that the game-over
            // sequence has stopped; the result is built from the live globals.
            if (GameGlobals.gameState.isGameOverStopped() && !this.gameOverShown) {
                this.autoSaveReplay();
                this.gameOverShown = true;
                PostedResult.post(UiEventCode.GAME_OVER, new LevelResult(this.definition, GameGlobals.gameState, GameGlobals.coinWallet, GameGlobals.playerData, GameGlobals.gameRecorder), Engine.resultHandler);
            }
        }
        // The viewport width is the screen width minus 39, capped by the HUD's x position. For
        // example, a width of 800 with hudX 700 gives min(761, 700) = 700. A NaN in any input
        // throws here instead of reaching the camera.
        float w = Engine.settings.gameWidth - 39.0f;
        float hudW = GameGlobals.effectManager.hudX;
        float hudH = Engine.settings.gameHeight;
        if (Float.isNaN(w) || Float.isNaN(hudW) || Float.isNaN(hudH)) {
            throw new IllegalStateException("Bad ViewportDimensions: " + w + "," + hudW + "," + hudH);
        }
        Engine.camera.setViewportSize(Math.min(w, hudW), hudH);
    }

    @Override
    public final void onStart() {
        // A fresh start passes the screen height and sampled = true, and that flag stops a saved
        // game from being restored. onProgress passes its value with sampled = false.
        this.initialize(Engine.settings.gameHeight, true);
    }

    @Override
    public final void onProgress(float progress) {
        this.initialize(progress, false);
    }

    private void initialize(float progress, boolean sampled) {
        Engine.resumed = false;
        AllocGuard.guardActive = false;
        GameGlobals.reset();
        // The first session creates the shared pool registry with a fixed capacity for each class;
        // later sessions reuse it.
        if (GameGlobals.uiRoot == null) {
            ObjectPoolRegistry poolsSoFar = new ObjectPoolRegistry(10);
            GameGlobals.uiRoot = poolsSoFar;
            poolsSoFar.registerPool(ShooterTower.class, 60);
            poolsSoFar.registerPool(MortarTower.class, 20);
            poolsSoFar.registerPool(CactusTower.class, 10);
            poolsSoFar.registerPool(BoostTower.class, 10);
            poolsSoFar.registerPool(FrostTower.class, 20);
            poolsSoFar.registerPool(AntiAirTower.class, 20);
            poolsSoFar.registerPool(TowerView.class, 20);
            poolsSoFar.registerPool(BitmapDrawComponent.class, 40);
            poolsSoFar.registerPool(AnimatedComponent.class, 20);
            poolsSoFar.registerPool(CreepView.class, 40);
            poolsSoFar.registerPool(HealthBarView.class, 40);
            poolsSoFar.registerPool(PathMover.class, 40);
            poolsSoFar.registerPool(NormalCreep.class, 45);
            poolsSoFar.registerPool(ImmuneCreep.class, 22);
            poolsSoFar.registerPool(ArmorCreep.class, 22);
            poolsSoFar.registerPool(FlyingCreep.class, 22);
            poolsSoFar.registerPool(SpeedCreep.class, 22);
            poolsSoFar.registerPool(AntCreep.class, 22);
            poolsSoFar.registerPool(HalfFlyingCreep.class, 22);
            poolsSoFar.registerPool(SpawnCreep.class, 22);
            poolsSoFar.registerPool(Projectile.class, 20);
        } else {
            // On reuse, every pool must have been fully returned. Each pool with a positive used
            // count is logged, and the assertion runs only after the whole map has been scanned,
            // so every offender appears in the log before it fails.
            boolean notUsed;
            Iterator iterator = null;
            notUsed = true;
            iterator = GameGlobals.uiRoot.pools.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    Assertions.assertMessage(notUsed, "Pool should be unused at this point - check log to see which object classes where still allocated from the pool");
                    break;
                }
                Map.Entry objectPool = (Map.Entry) iterator.next();
                ObjectPool2 pool = (ObjectPool2) objectPool.getValue();
                if (pool.usedCount <= 0) continue;
                notUsed = false;
                Log.w("PriveMex", "Pool is used: class: " + objectPool.getKey() + ", used count: " + pool.usedCount);
            } while (true);
        }
        if (GameGlobals.audioController == null) {
            GameGlobals.audioController = new ObjectPool(30);
        } else {
            // The pool of 30 is created once and must be empty when a later session starts.
            Assertions.assertMessage(GameGlobals.audioController.usedCount == 0, "ZArrayCreepPool should be unused at this point - check log to see which object classes where still allocated from the pool");
        }
        // Each session gets new main and overlay managers; only the overlay keeps advancing after
        // game over.
        GameGlobals.activeScreen = this.mainLayer = new ObjectManager(16, 16, 16, 0);
        GameGlobals.pendingScreen = this.overlayLayer = new ObjectManager(5, 2, 2, 0);
        GameGlobals.musicController = new GameEventDispatcher();
        GameGlobals.achievementManager = new Effects();
        GameGlobals.towerDefinitions = new TowerStatTable(this.definition.maxUpgradeLevels);
        // Each system is stored in its GameGlobals field at the moment it is added to the main
        // layer.
        this.mainLayer.add(GameGlobals.eventQueue = new TouchGestureHandler());
        this.mainLayer.add(GameGlobals.waveTimer = new WaveTimer());
        this.mainLayer.add(GameGlobals.playerData = new LabyrinthBoard(this.definition.scenario.layout, progress));
        Scenario scenario = this.definition.scenario;
        ScenarioType scenarioType = this.definition.scenario.scenarioType;
        ObjectManager drawableIcon = this.mainLayer;
        // The scenario's map icon is placed at the scenario's lower-left corner with the labyrinth
        // dimensions; the icon is kept in obj so the camera can be fitted to it below.
        DrawableIcon obj = new DrawableIcon(scenario.icon, ScenarioCatalog.getMapLowerLeftCorner(scenarioType), ScenarioCatalog.getLabyrinthDimensions(scenarioType));
        drawableIcon.add(obj);
        GameGlobals.gameDefinition = this.definition;
        // previousScreen is a separate manager nested inside the main layer, and the hints and the
        // level title are added to it.
        drawableIcon = GameGlobals.previousScreen = new ObjectManager(64, 32, 32, 8);
        this.mainLayer.add(drawableIcon);
        GameGlobals.gameState = new GameState(this.definition);
        GameGlobals.towerManager = new ToggleState();
        this.mainLayer.add(GameGlobals.gameState);
        GameGlobals.soundManager = new FpsHud(false);
        this.mainLayer.add(GameGlobals.soundManager);
        this.mainLayer.add(GameGlobals.inputHandler = new TowerPlacementController());
        this.mainLayer.add(GameGlobals.boosterStore = new AbilityManager());
        this.mainLayer.add(GameGlobals.coinWallet = new ScaledTimer());
        this.mainLayer.add(GameGlobals.groupSystem = new GroupSystem());
        this.mainLayer.add(GameGlobals.effectManager = new TowerInfoHud());
        this.mainLayer.add(GameGlobals.scoreTracker = new BugInfoHud());
        this.mainLayer.add(GameGlobals.soundEffects = new TowerSelectionPanel(this.definition.maxUpgradeLevels));
        drawableIcon = this.mainLayer;
        // The new camera uses the same viewport width as the per-frame callback but without the
        // HUD cap. It is fitted to the map icon, set to minimum zoom and moved by half the screen
        // in each axis, and it replaces Engine.camera before joining the layer.
        Camera cam = new Camera();
        cam.resetPosition();
        cam.setViewportSize(Engine.settings.gameWidth - 39.0f, Engine.settings.gameHeight);
        obj.drawIn(cam, cam.getViewportSize());
        cam.setZoom(cam.minZoom());
        cam.moveBy(new Vector2(Engine.settings.gameWidth / 2.0f, Engine.settings.gameHeight / 2.0f));
        Engine.camera = cam;
        drawableIcon.add(cam);
        this.gameOverShown = false;
        boolean canPlay = true;
        boolean canRestore = true;
        // True only for the Lawn scenario; together with difficulty 1 it selects the second hint
        // branch.
        boolean ended = scenarioType == ScenarioType.Lawn;
        // The tutorial adds its hints, stops building, and turns off both saved-game resume and
        // tower-layout restore.
        if (scenario.isTutorial()) {
            GameGlobals.previousScreen.add(new DragPlantHint());
            GameGlobals.previousScreen.add(new StartHint());
            GameGlobals.previousScreen.add(new UpgradeHint(true, true));
            GameGlobals.previousScreen.add(new SeedsHint());
            GameGlobals.previousScreen.add(new BugEscapedHint());
            GameGlobals.previousScreen.add(new GroupBugHint());
            GameGlobals.previousScreen.add(new StickyEnableHint());
            GameGlobals.previousScreen.add(new ZoomHint());
            GameGlobals.previousScreen.add(new WaveInfoHint());
            GameGlobals.gameState.stopBuilding();
            canPlay = false;
            canRestore = false;
        } else if (ended && scenario.difficulty == 1) {
            GameGlobals.previousScreen.add(new WindingPathHint());
            GameGlobals.previousScreen.add(new UpgradeHint(false, false));
            canPlay = true;
            canRestore = false;
        } else {
            // Other scenarios show UpgradeHint only below difficulty 5.
            if (scenario.difficulty < 5) {
                GameGlobals.previousScreen.add(new UpgradeHint(false, false));
            }
            canPlay = true;
            canRestore = true;
        }
        // Each session gets a new recorder; if a saved game is resumed, the recorder's contents
        // are overwritten from the save.
        GameGlobals.gameRecorder = this.recorder = new GameRecorder();
        this.replaySaved = false;
        // A saved game is resumed only when play is allowed, a save exists and this is not a
        // sampled start. Each saved part writes back into the global that was just created.
        if (canPlay && this.definition.savedGame != null && !sampled) {
            SavedGameBean savedGameBean = this.definition.savedGame;
            SavedTimeSystemBean timeSystemBean = savedGameBean.savedTimeBean;
            ScaledTimer coinWallet = GameGlobals.coinWallet;
            timeSystemBean.writeTo(coinWallet);
            SavedLabyrinthSystem labyrinthSystem = savedGameBean.labSystem;
            LabyrinthBoard labyrinth = GameGlobals.playerData;
            labyrinthSystem.restore();
            SavedGameStateBean gameSession = savedGameBean.gameState;
            GameState gameState = GameGlobals.gameState;
            gameSession.restoreState(gameState);
            SavedWaveSystemBean waveSystem = savedGameBean.waveSystem;
            WaveTimer waveTimer = GameGlobals.waveTimer;
            waveSystem.restoreWaveSystem(waveTimer);
            SavedGameRecorderBean gameRecorder = savedGameBean.gameRecorder;
            GameRecorder recorder = GameGlobals.gameRecorder;
            gameRecorder.restoreRecorder(recorder);
            // Replaces the Effects object created above with one built from the saved id value.
            Effects effects = new Effects(savedGameBean.idGenerator);
            GameGlobals.achievementManager = effects;
            Engine.resumed = true;
            GameGlobals.gameState.reportGameOver();
        } else if (canRestore) {
            if (!testMode) {
                String levelWithConfigSummary = PreferenceStores.getNonBackupStore().getStringOrEmpty("PREF_KEY_LABYRINTH_CONFIGS" + GameGlobals.playerData.grid.getName());
                TowerStateRestorer.restoreTowers(levelWithConfigSummary);
            }
            GameGlobals.gameState.setPhase(GameState.GamePhase.BUILDING);
            if (testMode) {
                this.mainLayer.add(GameGlobals.replaySystem = new GameRecorderReplaySystem());
            }
        }
        // The level title and the placement-failure handler are added in every case, after any
        // restore.
        GameGlobals.previousScreen.add(new LevelTitleScreen(scenario.getDisplayName(), scenario.level, scenario.waves.length, scenario.difficulty));
        GameGlobals.musicController.addListener(new TowerPlacementFailureHandler());
        System.gc();
        // Set last, so the save methods read the globals only once everything above exists.
        this.loaded = true;
    }

    private void autoSaveReplay() {
        // Writes only when logging is on and a recorder exists, then shows a test toast;
        // replaySaved stops any repeat.
        if (!this.replaySaved && this.recorder != null && GameConstants.logging) {
            LabyrinthPlayStore.writeRecord(2, this.recorder.getRecording());
            this.replaySaved = true;
            ToastHelper.showMessage(Engine.activity, "TEST: GameRecording saved", true);
        }
    }

    @Override
    public final SaveGame getSaveGame() {
        SavedGameBean savedGame ;
        if (this.loaded) {
            // A snapshot is built only during PLAYING and never in the tutorial; every other phase
            // returns null.
            if (GameGlobals.gameState.getPhase() == GameState.GamePhase.PLAYING && !this.definition.scenario.isTutorial()) {
                savedGame = new SavedGameBean();
                savedGame.scenarioType = GameGlobals.gameDefinition.scenario.scenarioType;
                savedGame.level = GameGlobals.gameDefinition.scenario.level;
                savedGame.savedTimeBean = new SavedTimeSystemBean(GameGlobals.coinWallet);
                savedGame.labSystem = new SavedLabyrinthSystem(GameGlobals.playerData);
                savedGame.gameState = new SavedGameStateBean(GameGlobals.gameState);
                savedGame.waveSystem = new SavedWaveSystemBean(GameGlobals.waveTimer);
                savedGame.gameRecorder = new SavedGameRecorderBean(GameGlobals.gameRecorder);
                savedGame.idGenerator = GameGlobals.achievementManager.nextId();
                savedGame.savedQueen = GameGlobals.gameDefinition.scenario.queen;
            } else {
                savedGame = null;
            }
        } else {
            // Before initialization this returns the saved game the session was created with,
            // unchanged.
            savedGame = this.definition.savedGame;
        }
        return savedGame;
    }

    @Override
    public final SaveState getSaveState() {
        // Before loading, only the definition is available, so the minimal LevelResult is
        // returned.
        return this.loaded ? new LevelResult(this.definition, GameGlobals.gameState, GameGlobals.coinWallet, GameGlobals.playerData, GameGlobals.gameRecorder) : new LevelResult(this.definition);
    }
}
