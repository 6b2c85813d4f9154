package com.privemex.tdfull2.game.components;

import app.gameplay.PhasedObject;

public abstract class GameComponent extends PhasedObject {

}
