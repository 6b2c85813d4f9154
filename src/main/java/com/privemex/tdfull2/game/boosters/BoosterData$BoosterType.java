package com.privemex.tdfull2.game.boosters;

public enum BoosterData$BoosterType {
		Thunder, Frost, Stun, Nuke, Snipe
	}
