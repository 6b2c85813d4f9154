/*
 * Saves and restores a GameRecorder's recorded play text and its offset time.
 */
package com.privemex.tdfull2.game.saveresume;

import com.privemex.tdfull2.resources.GameRecorder;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedGameRecorderBean implements SaveGame {
	private static final long serialVersionUID = 1L;

	public String recordedPlay = new String();
    public float lastWaveStart = 0f;

    public  SavedGameRecorderBean(GameRecorder gameRecorder) {
		lastWaveStart = gameRecorder.offsetTime;
        recordedPlay=gameRecorder.recording.toString();
    }

    public final void restoreRecorder(GameRecorder gameRecorder) {
        // Clearing the buffer first makes the restored text replace the current recording instead
        // of being appended to it.
        gameRecorder.recording.setLength(0);
        gameRecorder.recording.append(recordedPlay);
        gameRecorder.offsetTime = lastWaveStart;
    }
}
