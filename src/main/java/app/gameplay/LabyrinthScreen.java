/*
 * Shows a browsable series of recorded labyrinths. onProgress parses the maze lines carried in the
 * initial definition's saveName, sorts them and builds a scene for the first one. loadMaze
 * rebuilds the global game state for one maze, replays its recording and leaves the game stopped.
 * The arrow listeners change only selectedIndex; the per-frame onError call sees that it differs
 * from loadedIndex, loads the chosen maze, draws the captions and fits the camera viewport.
 * setUpGame replaces most GameGlobals fields and the scene, so references taken from them before a
 * load point at the old objects.
 */
package app.gameplay;

import android.graphics.Paint;

import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.game.systems.GameState.GamePhase;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher.UiEventCode;
import com.privemex.tdfull2.resources.GameRecorder;
import com.privemex.tdfull2.resources.GameRecorderReplaySystem;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import dk.lantevik.gameplatform.savegame.SaveGame;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LabyrinthScreen implements SaveGameCallback {
	private final GameDefinition initialDefinition;
	ObjectManager scene;
	public GameDefinition definition;
	private float startTime;
	/**
	 * Sorted WaveSpec entries parsed from the saved maze text; empty when parsing failed.
	 */
	List mazes;
	private final int buttonSize = 45;
	/**
	 * Button anchor, centred horizontally and 60 units up; leftPos and rightPos sit 67.5 units on
	 * either side of it, which is 1.5 × buttonSize (45).
	 */
	private final Vector2 centerPos = new Vector2(Engine.settings.gameWidth / 2.0f, 60.0f);
	private final Vector2 leftPos = new Vector2(-67.5F, 0.0F);
	private final Vector2 rightPos = new Vector2(67.5F, 0.0F);
	private final Vector2 exitPos = new Vector2(60.0f, 60f);
	/**
	 * loadedIndex is the maze on screen and selectedIndex is the one the arrows picked; a
	 * difference makes the next onError frame load the selected maze.
	 */
	int loadedIndex;
	int selectedIndex;
	private WaveSpec currentMaze;
	private GameRecorderReplaySystem replaySystem;

	@Override
	public final boolean canContinue(boolean first, boolean second) {
		// Returns false only when both flags are true; for example (true, false) gives true.
		return !first || !second;
	}

	@Override
	public final void onError(int frame) {
		// The arrow listeners only record a choice, so the maze is switched here on the next
		// frame, before the scene update.
		if (loadedIndex != selectedIndex) {
			loadMaze(selectedIndex);
		}

		scene.update(frame);
		if (currentMaze != null) {
			BitmapFont font = Engine.labelFont;
			font.drawText("Another players victory labyrinth", Engine.settings.gameWidth / 2.0f,
					440.0F, 510, -1, false).setAlign(Paint.Align.CENTER);
			font.drawText("Difficulty " + definition.scenario
					.difficulty, Engine.settings.gameWidth / 2.0F, 440.0F - font.lineHeight(), 510, -1, false).setAlign(Paint.Align
					.CENTER);
		}

		Camera camera = Engine.camera;
		// The viewport width is the smaller of the game width and the HUD's x coordinate, and it
		// is applied again every frame.
		float viewportWidth = Math.min(Engine.settings.gameWidth, GameGlobals.effectManager.hudX);
		camera.setViewportSize(viewportWidth, Engine.settings.gameHeight);
	}

	@Override
	public final void onProgress(float time) {
		Engine.resumed = false;
		startTime = time;
		AllocGuard.guardActive = false;

		try {
			// A ParseException is reported through CrashHandler and leaves an empty list, which
			// falls into the error branch below.
			mazes = parseMazes(initialDefinition.saveName.split("\n"));
		} catch (ParseException e) {
			CrashHandler.reportException(new IllegalArgumentException("Bad maze-hint data: " + initialDefinition
					.saveName, e));
			mazes = Lists.newArrayList();
		}

		// With no mazes, the user sees a toast and FINISHED_MAZE_DISPLAY is posted with the
		// unchanged initial definition.
		if (mazes.size() == 0) {
			ToastHelper.showMessage(Engine.activity, "Bad maza-data received from server. Try again tomorrow.", true);
			PostedResult.post(UiEventCode.FINISHED_MAZE_DISPLAY, new LevelResult(this.initialDefinition),
					Engine.resultHandler);
		} else {
			// The scene is first built from the width of the first entry after sorting, then
			// loadMaze(0) rebuilds it and starts the replay.
			GameDefinition firstDefinition = GameDefinition.create(ScenarioLevels.createLevel(((WaveSpec) mazes.get(0))
					.width));
			setUpGame(firstDefinition);
			loadMaze(0);
			System.gc();
		}

	}

	@Override
	public final void onStart() {
		float width = Engine.settings.gameWidth;
		this.onProgress(Engine.settings.gameHeight);
	}

	@Override
	public final SaveGame getSaveGame() {
		return null;
	}

	@Override
	public final SaveState getSaveState() {
		// Always wraps the definition passed to the constructor, not the one for the maze
		// currently loaded.
		return new LevelResult(this.initialDefinition);
	}

	public LabyrinthScreen(GameDefinition def) {
		initialDefinition = def;
	}

	// Skips the header row and any line without comma-separated fields.
	public static List parseMazes(String[] lines) throws ParseException {
		ArrayList mazeList = Lists.newArrayListWithCapacity(lines.length);

		for (int i = 0; i < lines.length; ++i) {
			String line = lines[i];
			if (line.contains(",") && !line.contains("ROW_NUM")) {
				// A limit of -1 keeps trailing empty fields, so "a,b," gives three fields rather
				// than two.
				String[] fields = line.split(",", -1);
				mazeList.add(new WaveSpec(fields));
			}
		}

		// Sorting uses WaveSpec's natural ordering, so index 0 is the first entry in that order
		// and not necessarily the first line.
		Collections.sort(mazeList);
		return mazeList;
	}

	final void updateArrows(AnimatedIcon left, AnimatedIcon right) {
		left.setAlpha(1.0F);
		right.setAlpha(1.0F);
		// With zero or one maze both arrows are dimmed to 0.5. Otherwise only the arrow at an end
		// of the list is dimmed, and a middle selection leaves both at 1.0. For example, with 3
		// mazes and selectedIndex 2, left is 1.0 and right is 0.5.
		if (mazes.size() <= 1) {
			left.setAlpha(0.5F);
			right.setAlpha(0.5F);
		} else if (selectedIndex == 0) {
			left.setAlpha(0.5F);
			right.setAlpha(1.0F);
		} else if (selectedIndex == mazes.size() - 1) {
			left.setAlpha(1.0F);
			right.setAlpha(0.5F);
		}

	}

	private void loadMaze(int index) {
		// inRange is given the last valid index, mazes.size() - 1. An index it rejects leaves the
		// current maze, definition and scene untouched.
		if (MathUtils.inRange(index, mazes.size() - 1)) {
			loadedIndex = index;
			WaveSpec maze = (WaveSpec) mazes.get(index);
			currentMaze = maze;
			definition = GameDefinition.create(ScenarioLevels.createLevel(maze.width));
			setUpGame(definition);
			// Cash is set to Integer.MAX_VALUE while the recording replays, then replaced with
			// currentMaze.time once the replay update has run.
			GameGlobals.gameState.setCash(Integer.MAX_VALUE);
			replaySystem = new GameRecorderReplaySystem(maze.description);
			GameRecorderReplaySystem.setReplayEnabled(true);
			replaySystem.update(1.0f);
			GameGlobals.gameState.setWave(currentMaze.reward);
			GameGlobals.gameState.setCash(currentMaze.time);
			GameGlobals.gameState.setLives(-currentMaze.creepTypes.size());
			// This overrides the AUTO_BUILDING phase that setUpGame set, so the loaded maze stays
			// stopped.
			GameGlobals.gameState.setPhase(GameState.GamePhase.GAMEOVER_STOPPED);
			String label = "Replay number " + loadedIndex;
		}
	}

	private void setUpGame(GameDefinition def) {
		// A null definition is rejected before any global state is reset.
		if (def == null) {
			throw new IllegalArgumentException("null");
		} else {
			definition = def;
			// GameGlobals.reset runs before the fields below are assigned. An existing audio
			// controller is kept and is only created when none exists.
			GameGlobals.reset();
			GameGlobals.uiRoot = new ObjectPoolRegistry(10);
			if (GameGlobals.audioController == null) {
				GameGlobals.audioController = new ObjectPool(30);
			}

			// scene is both this screen's field and GameGlobals.activeScreen. Everything added
			// below, including the camera and the three buttons, goes into it.
			GameGlobals.activeScreen = scene =
					new ObjectManager(16, 16, 16,  0);
			GameGlobals.pendingScreen = new ObjectManager(5, 2, 2, 0);
			GameGlobals.achievementManager = new Effects();
			GameGlobals.musicController = new GameEventDispatcher();
			GameGlobals.towerDefinitions = new TowerStatTable(def
					.maxUpgradeLevels);
			scene.add(GameGlobals.eventQueue = new TouchGestureHandler());
			scene.add(GameGlobals.playerData = new LabyrinthBoard(def
					.scenario.layout, this.startTime));
			Scenario scenario = def.scenario;
			ScenarioType scenarioType = scenario.scenarioType;
			DrawableIcon icon = new DrawableIcon(scenario
					.icon, ScenarioCatalog.getMapLowerLeftCorner
					(scenarioType), ScenarioCatalog.getLabyrinthDimensions(scenarioType));
			scene.add(icon);
			GameGlobals.gameDefinition = def;
			ObjectManager screenLayer = GameGlobals.previousScreen = new ObjectManager(64, 32, 32,  8);
			scene.add(screenLayer);
			GameGlobals.gameState = new GameState(def);
			GameGlobals.towerManager = new ToggleState();
			scene.add(GameGlobals.gameState);
			scene.add(GameGlobals.coinWallet = new ScaledTimer());
			scene.add(GameGlobals.effectManager = new TowerInfoHud());
			// The camera starts 39 units narrower than the game, is fitted to the map icon, set to
			// its minimum zoom and moved by half the game size before it becomes Engine.camera.
			// onError later resets its viewport width every frame.
			Camera cameraRef = new Camera();
			cameraRef.resetPosition();
			cameraRef.setViewportSize(Engine.settings.gameWidth - 39.0F,
					Engine.settings.gameHeight);
			icon.drawIn(cameraRef, cameraRef.getViewportSize());
			cameraRef.setZoom(cameraRef.minZoom());
			cameraRef.moveBy(new Vector2(Engine.settings.gameWidth / 2.0f, Engine.settings
					.gameHeight / 2.0f));
			Engine.camera = cameraRef;
			scene.add(cameraRef);
			GameGlobals.gameRecorder = new GameRecorder();
			GameGlobals.gameState.setPhase(GameState.GamePhase.AUTO_BUILDING);

			// All three buttons are 45 units. The arrows are placed relative to centerPos, while
			// the exit button is placed relative to the zero vector.
			RangeButton leftButton = new RangeButton(false, buttonSize, leftPos, "Left", false);
			leftButton.setDragPosition(centerPos);
			RangeButton rightButton = new RangeButton(false, buttonSize, rightPos, "Right", false);
			rightButton.setDragPosition(centerPos);
			RangeButton exitButton = new RangeButton(false, buttonSize, exitPos, "Exit", false);
			exitButton.setDragPosition(Vector2.ZERO);
			AnimatedIcon leftArrow = (new AnimatedIcon(Drawable.arrowLeft, false, 505))
					.withWorldScale();
			leftButton.add(leftArrow);
			AnimatedIcon rightArrow = (new AnimatedIcon(Drawable.arrowRight, false, 505))
					.withWorldScale();
			rightButton.add(rightArrow);
			AnimatedIcon exitIcon = (new AnimatedIcon(Drawable.exit, false, 505)).withWorldScale();
			exitButton.add(exitIcon);
			// Arrow alpha is set from the current selectedIndex before the listeners are attached;
			// each listener refreshes it on click.
			updateArrows(leftArrow, rightArrow);
			leftButton.addListener(new LeftArrowListener(this, leftArrow, rightArrow));
			rightButton.addListener(new RightArrowListener(this, leftArrow, rightArrow));
			exitButton.addListener(new ExitButtonListener(this));
			scene.add(leftButton);
			scene.add(rightButton);
			scene.add(exitButton);
			GameGlobals.eventQueue.register(leftButton, 10);
			GameGlobals.eventQueue.register(rightButton, 10);
			GameGlobals.eventQueue.register(exitButton, 10);
		}
	}
}
