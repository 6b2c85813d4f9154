package com.privemex.tdfull2.game.components.buttons;

public enum ClearButtonHandler$Action {
		ADDED, UPGRADED, REMOVED, NONE
	}
