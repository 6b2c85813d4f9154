/*
 * At each wave start, passes the coin wallet's current scaled time to the replay system as its
 * elapsed time, so the replay follows the game clock wave by wave.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.GameRecorderReplaySystem;

public final class ReplaySystemListener extends GameEventListenerAdapter {

	final GameRecorderReplaySystem replaySystem;

	public ReplaySystemListener(final GameRecorderReplaySystem replaySystem) {
		super();
		this.replaySystem = replaySystem;
	}

	@Override
	public final void onWaveStarted() {
		GameRecorderReplaySystem.setElapsedTime(replaySystem, GameGlobals.coinWallet.getScaledTime());
	}
}
