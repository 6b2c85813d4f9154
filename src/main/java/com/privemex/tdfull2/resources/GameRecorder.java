/*
 * Builds a text log of player actions for replay. Each record is the scaled time since offsetTime
 * (or 0 when logging is off), the wave and the action, joined by F. rollback trims recent records
 * by counting L characters. getRecording appends the shop encoding, the scenario ordinal and the
 * difficulty after W separators, using the game definition captured at construction.
 */
package com.privemex.tdfull2.resources;

import com.privemex.tdfull2.gamedefinition.GameDefinition;

import app.gameplay.GameConstants;
import app.gameplay.GameGlobals;
import app.gameplay.ReplayRecorderListener;
import app.gameplay.ShopCodec;

public final class GameRecorder {
	public final StringBuffer recording;
	private final GameDefinition gameDefinition;
	public float offsetTime = 0f;
	
	public GameRecorder() {
		recording = new StringBuffer();
		GameGlobals.musicController.addListener(new ReplayRecorderListener(this));
		gameDefinition = GameGlobals.gameDefinition;
	}

	public final void record(String action) {
		recording.append((int)(GameConstants.logging ? (GameGlobals.coinWallet.getScaledTime() - offsetTime) : 0)).append("F").append(GameGlobals.gameState.getWave()).append("F").append(action);
	}
	
	// Cuts the recording back to just after the (count + 1)-th "L" separator from the end
	public final void rollback(boolean pendingAction) {		
		// For example, with text aLbLcL and pendingAction true, the scan stops at the L after b
		// and keeps aLbL. With pendingAction false it keeps aL. With too few L characters, index
		// ends at -1 and everything is cleared.
		int determine = pendingAction ? 1 : 2;
		int index = recording.length() - 1;
		char lChar = "L".charAt(0);
		
		for(int i = 0; i >= 0 && index >= 0; index--) {
			char testChar = recording.charAt(index);
			if( testChar == lChar ) {
				i++;
				if( i == determine + 1 ) {
					break;
				}
			}
		}
		recording.setLength(index + 1);
	}
	
	public final String getRecording() {
		return recording.toString() + "W" + ShopCodec.encode() + "W" + gameDefinition.scenario.scenarioType.ordinal() + "W" + gameDefinition.scenario.difficulty;
	}
}
