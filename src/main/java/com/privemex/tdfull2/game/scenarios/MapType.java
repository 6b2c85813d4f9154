/*
 * Enumerates the named map layouts; the trailing comments count 1-based positions.
 */
package com.privemex.tdfull2.game.scenarios;

public enum MapType {
    SingleMiddle,  //1st
    DualMiddle,
    DualCorners,
    DualCornersDiagonal,
    DualCornersHorizontalMiddle, //5th
    DualHorizontalVerticalMiddle,
    TrailAllAround,
    TwistyTrail,
}
