/*
 * Copies lives, cash, wave, phase and the board's accumulated score out of a GameState, and writes
 * them back with restoreState.
 */
package com.privemex.tdfull2.game.saveresume;

import com.privemex.tdfull2.game.systems.GameState;
import com.privemex.tdfull2.game.systems.GameState.GamePhase;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedGameStateBean implements SaveGame {

  private static final long serialVersionUID = 1L;

  float stopGameTime;
  GamePhase gamePhase;
  int gold;
  int livesLeft;
  public float score;
  int waveNumber;
	public int coinsEarned;

  public  SavedGameStateBean(GameState gameState) {

    gamePhase = gameState.getPhase();
    gold = gameState.getCash();
    livesLeft = gameState.getLives();
    score = gameState.getBoard().getAccumulated();
    waveNumber = gameState.getWave();
    // Holds the same accumulated value as score, truncated toward zero by the int cast: 12.7 saves
    // as 12.
    coinsEarned= (int) gameState.getBoard().getAccumulated();
  }

  public final void restoreState(GameState gameState) {
    // coinsEarned is not written back here; it is read only through SavedGameBean.getCoinsEarned.
    gameState.setLives(livesLeft);
    gameState.setCash(gold);
    gameState.setWave(waveNumber);
    gameState.setPhase(gamePhase);
    gameState.getBoard().setAccumulated(score);
  }
}
