package com.privemex.tdfull2.game.components;

public enum GameComponent$ComponentPhases {
	THINK, MOVEMENT, MOVE_ATTACHED_OBJECTS, PRE_DRAW, DRAW, CHILD_GAME_OBJECT
	}
