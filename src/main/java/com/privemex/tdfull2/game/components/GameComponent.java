/*
 * Abstract PhasedObject base for game components, with an enum naming update and draw phases.
 */
package com.privemex.tdfull2.game.components;

import app.gameplay.PhasedObject;

public abstract class GameComponent extends PhasedObject {

    public enum ComponentPhases {
    	THINK, MOVEMENT, MOVE_ATTACHED_OBJECTS, PRE_DRAW, DRAW, CHILD_GAME_OBJECT
    	}
}
