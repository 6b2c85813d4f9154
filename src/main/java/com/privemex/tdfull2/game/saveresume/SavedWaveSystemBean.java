package com.privemex.tdfull2.game.saveresume;

import app.gameplay.WaveTimer;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedWaveSystemBean implements SaveGame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the timer's cooldown. frozen holds whether its waves are held back, and both go back
	 * through the matching setters.
	 */
	public float timeAtLastWaveSpawned;
	public boolean frozen;

	public SavedWaveSystemBean(WaveTimer waveTimer) {
		timeAtLastWaveSpawned = waveTimer.getCooldown();
		frozen = waveTimer.isHoldingWaves();

	}

	public final void restoreWaveSystem(WaveTimer waveTimer) {

		waveTimer.setCooldown(timeAtLastWaveSpawned);
		waveTimer.setHoldWaves(frozen);
	}

}
