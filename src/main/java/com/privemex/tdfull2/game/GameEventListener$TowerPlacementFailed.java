package com.privemex.tdfull2.game;

public enum GameEventListener$TowerPlacementFailed {
		CREEP_BLOCKED, OCCUPIED, OUTSIDE_LABYRINTH, NOT_ENOUGH_GOLD
	}
