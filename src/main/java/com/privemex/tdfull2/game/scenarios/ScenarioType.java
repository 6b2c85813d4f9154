/*
 * Enumerates scenario kinds; its TwistyTrail constant is separate from MapType.TwistyTrail.
 */
package com.privemex.tdfull2.game.scenarios;

public enum ScenarioType {
    Lawn,
    Sandbox,
    Garbage,
    FlowerBed,
    Swamp,
    ForestFloor,
    Winter,
    TwistyTrail
}
