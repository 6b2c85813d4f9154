package com.privemex.tdfull2.game.saveresume;

import app.gameplay.WaveTimer;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedWaveSystemBean implements SaveGame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the timer's cooldown. frozen holds its auto-send flag, and both go back through the
	 * matching setters.
	 */
	public float timeAtLastWaveSpawned;
	public boolean frozen;

	public SavedWaveSystemBean(WaveTimer waveTimer) {
		timeAtLastWaveSpawned = waveTimer.getCooldown();
		frozen = waveTimer.isAutoSend();

	}

	public final void restoreWaveSystem(WaveTimer waveTimer) {

		waveTimer.setCooldown(timeAtLastWaveSpawned);
		waveTimer.setAutoSend(frozen);
	}

}
