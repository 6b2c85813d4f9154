/*
 * Builds a game setup from a scenario and the stored progress. Starting cash comes from gold,
 * lives come from the scenario's difficulty, and each tower type gets a maximum upgrade level
 * indexed by its ordinal. create makes a plain GAME definition with no saved game. When both
 * ScenarioCatalog.testModeEnabled and DebugFlags.debugEnabled are set, cash gets 8000 extra, every
 * tower takes its stored max level and every tower reports as unlocked.
 */
package com.privemex.tdfull2.gamedefinition;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.game.saveresume.SavedGameBean;

import app.gameplay.DebugFlags;
import app.gameplay.ProgressStore;
import app.gameplay.Scenario;
import app.gameplay.ScenarioCatalog;

import java.util.Arrays;

public final class GameDefinition
{
    /**
     * Indexed by TowerType ordinal; outside test mode a 0 entry means locked.
     */
    public final int[] maxUpgradeLevels;
    /**
     * How much money does the player have at game start?
     */
    public final int startingCash;
    /**
     * How many lives does the player have at game start?
     */
    public final int lives;
    /**
     * Scenario of the game
     */
    public final Scenario scenario;
    /**
     * Type of the game
     * @see {@link GameType}
     */
    public final GameType gameType;

    public final SavedGameBean savedGame;
    public final String saveName;

    public GameDefinition(GameType paramGameType, Scenario paramScenario, SavedGameBean paramSavedGameBean, String saveName)
    {
        this.maxUpgradeLevels = new int[TowerType.values().length];

        this.gameType = paramGameType;
        this.scenario = paramScenario;
        this.savedGame = paramSavedGameBean;
        this.saveName = saveName;

        // For example 3 gold gives 15 + 15 = 30 cash, or 8030 in test mode.
        if((ScenarioCatalog.testModeEnabled && DebugFlags.debugEnabled)){
            this.startingCash = (15 + ProgressStore.getGold() * 5 + 8000);
        }else {
            this.startingCash = 15 + ProgressStore.getGold() * 5;
        }

        // Difficulty 0 fixes 20 lives; any other value gives 10 plus stored lives, so 4 stored
        // lives give 14.
        if (paramScenario.difficulty == 0)
            this.lives = 20;
        else
            this.lives = (10 + ProgressStore.getLives());

        initTowerLevels();
    }


    /**
     * Fills every slot, so it must run after the constructor sizes the array to the number of
     * TowerType values.
     */
    private void initTowerLevels(){
        // Init levels
        for(TowerType towerType : TowerType.values()) {
            if(ProgressStore.isTowerUnlocked(towerType)) {
                maxUpgradeLevels[towerType.ordinal()] = ProgressStore.getMaxTowerLevel(towerType);
            } else {
                maxUpgradeLevels[towerType.ordinal()] = 0;
            }
        }

        // Test mode overwrites the zeros of locked towers with their stored max levels.
        if((ScenarioCatalog.testModeEnabled && DebugFlags.debugEnabled)){
            for(TowerType towerType : TowerType.values()) {
                maxUpgradeLevels[towerType.ordinal()] = ProgressStore.getMaxTowerLevel(towerType);
            }
        }
    }

    public static GameDefinition create(Scenario paramScenario)
    {
        // Both the saved game and the save name stay null.
        return new GameDefinition(GameType.GAME, paramScenario, null, null);
    }

    public final boolean isTowerUnlocked(TowerType type) {
        if((ScenarioCatalog.testModeEnabled && DebugFlags.debugEnabled)){
            return true;
        }else {
            // A tower unlocked in ProgressStore whose stored max level is 0 still reads as locked
            // here.
            return this.maxUpgradeLevels[type.ordinal()] > 0;
        }
    }

    @Override
    public final String toString() {
        return "GameDefinition [scenario=" + this.scenario + ", maxUpgradeLevels=" + Arrays.toString(this.maxUpgradeLevels) + ", startingCash=" + this.startingCash + ", lives=" + this.lives + ", gameType=" + this.gameType + "]";
    }

    /**
     * Type of the game.
     */
    public enum GameType {
        MENU_BACKGROUND,
        /**
         * Default level
         */
        GAME,

        SHOW_PLAYER_MAZES,
    }
}
