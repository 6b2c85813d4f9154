/*
 * Enumerates scenario sub-types; the inline comments mark ordinals, for example SpawnBosses is 7
 * and ImmumeBosses is 10.
 */
package com.privemex.tdfull2.game.scenarios;

public enum ScenarioSubType {
    Normal,  //0
    OnlySpawns,
    OnlyLadybirds,
    Alternating, //3
    BothWays,
    RoundRobinHalfCircle,
    RoundRobinFullCircle,
    SpawnBosses, //7
    LadyBirdBosses,
    SpeedBosses,
    ImmumeBosses, //10
    FlyingBosses,
    SnailBosses,
    GroupBosses,
    AntBosses
}
