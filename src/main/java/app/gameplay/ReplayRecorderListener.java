/*
 * Turns game events into text entries in a GameRecorder. Each tower event first calls record with
 * a one-letter code, "u" for upgrade, "a" for placement and "s" for removal. It then appends the
 * fields straight to the recorder's recording buffer. When a wave starts, the recorder's
 * offsetTime is set from the coin wallet's scaled time.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.GameRecorder;

public final class ReplayRecorderListener extends GameEventListenerAdapter {

	final GameRecorder recorder;

	public ReplayRecorderListener(final GameRecorder recorder) {
		super();
		this.recorder = recorder;
	}

	@Override
	public final void onWaveStarted() {
		// This runs again at every wave start, so offsetTime always holds the scaled time at which
		// the current wave began.
		recorder.offsetTime = GameGlobals.coinWallet.getScaledTime();
	}
	
	// Entry fields are separated by "F" and the entry is closed by "L".
	@Override
	public final void onTowerUpgraded(Tower tower) {
		int tile = tower.tile;
		TowerType type = tower.getType();
		int upgradeLevel = tower.getUpgradeLevel();
		// The fields below are appended after whatever record writes for the code. Example: an
		// upgrade on tile 12, type ordinal 3, level 2 adds "F12F3F2L".
		recorder.record("u");
		recorder.recording.append("F");
		recorder.recording.append(tile);
		recorder.recording.append("F");
		recorder.recording.append(type.ordinal());
		recorder.recording.append("F");
		recorder.recording.append(upgradeLevel);
		recorder.recording.append("L");
	}
	
	@Override
	public final void onTowerPlaced(Tower tower) {
		int tile = tower.tile;
		// The type is read from the field here, while the other handlers call getType().
		TowerType type = tower.type;
		// A placement records no upgrade level, only tile and type.
		recorder.record("a");
		recorder.recording.append("F");
		recorder.recording.append(tile);
		recorder.recording.append("F");
		recorder.recording.append(type.ordinal());
		// Example: a placement on tile 12 with type ordinal 3 adds "F12F3L".
		recorder.recording.append("L");
	}
	
	@Override
	public final void onTowerRemoved(Tower tower) {
		int tile = tower.tile;
		TowerType type = tower.getType();
		int upgradeLevel = tower.getUpgradeLevel();
		// Same layout as an upgrade, but under code "s".
		recorder.record("s");
		recorder.recording.append("F");
		recorder.recording.append(tile);
		recorder.recording.append("F");
		recorder.recording.append(type.ordinal());
		recorder.recording.append("F");
		recorder.recording.append(upgradeLevel);
		recorder.recording.append("L");
	}
}
