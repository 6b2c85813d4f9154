/*
 * Top-level save record that gathers the labyrinth, game state, recorder, wave timer and time
 * system snapshots, plus an id counter, the level, the queen and the scenario type.
 * createGameDefinition rebuilds the scenario from the level, queen and scenario type. It then
 * wraps the scenario with this bean in a GameDefinition of type GAME, so the resumed game carries
 * its own save. getCoinsEarned reads through gameState, which must be set first.
 */
package com.privemex.tdfull2.game.saveresume;

import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gamedefinition.GameDefinition.GameType;

import app.gameplay.Scenario;
import app.gameplay.ScenarioLevels;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.gameplatform.systems.SavedTimeSystemBean;

public class SavedGameBean implements SaveGame {
	
	private static final long serialVersionUID = 1L;


	public SavedLabyrinthSystem labSystem;
	
	
	public  SavedGameStateBean gameState;
	
    public SavedGameRecorderBean gameRecorder;
	public SavedWaveSystemBean waveSystem;
  	public SavedTimeSystemBean savedTimeBean;
	
	public int idGenerator;


	public int level;
	public Queen savedQueen;
	public ScenarioType scenarioType;

	public final GameDefinition createGameDefinition() {
		Scenario scenario = ScenarioLevels.createScenario(scenarioType, level,savedQueen);
		return new GameDefinition(GameType.GAME, scenario, this, null);
	}

	public final int getCoinsEarned() {
		return gameState.coinsEarned;
	}
}
