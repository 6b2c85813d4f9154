/*
 * Holds static per-booster tables indexed by BoosterType ordinal, namely sizes, names,
 * descriptions and drawable definitions, and builds the Ability for a booster type. createBooster
 * reads the booster's count from BoosterCounter and passes it to the ability class chosen by the
 * switch.
 */
package com.privemex.tdfull2.game.boosters;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import app.gameplay.Ability;
import app.gameplay.BestTargetScanner;
import app.gameplay.BoosterCounter;
import app.gameplay.PulseScanner;
import app.gameplay.ScanningBehavior;
import app.gameplay.SpawnUnitAbility;
import app.gameplay.StunScanner;

public final class BoosterData {

    private static int[] drawables = new int[0];
    /**
     * Starts as null, so getDrawable needs it assigned before its first call.
     */
    private static ScaledBitmapDefinitions.Drawable[] drawableDefinitions = null;
    /**
     * Five rows, one per BoosterType in declaration order, each holding three values of 80.
     */
    private static int[][] sizes = new int[][]{
            {80, 80, 80}, {80, 80, 80}, {80, 80, 80},
            {80, 80, 80}, {80, 80, 80},
    };
    /**
     * names and descriptions follow BoosterType order, so index 2 is Stun in both.
     */
    private static final String[] names = new String[]{
            "Thunder", "Frost", "Stun", "Nuke", "Snipe"
    };
    private static final String[] descriptions = new String[]{
            "Lightning strike that distributes its damage to all creeps in range.",
            "Applies frost effect to all creeps in range.",
            "Stuns all creeps for a few seconds",
            "Damages all creeps in range",
            "Kills the creep with most life"
    };

    public static ScaledBitmapDefinitions.Drawable getDrawable(BoosterData.BoosterType type) {
        // Indexes by ordinal, so the array needs an entry for each constant in enum order.
        return drawableDefinitions[type.ordinal()];
    }

    public static Ability createBooster(BoosterData.BoosterType type) {
        int count = BoosterCounter.countBooster(type);
        Ability ability;
        switch (type) {
            case Thunder:
                ability = new SpawnUnitAbility(count);
                break;
            case Frost:
                ability = new ScanningBehavior(count);
                break;
            case Nuke:
                ability = new PulseScanner(count);
                break;
            case Snipe:
                ability = new BestTargetScanner(count);
                break;
            case Stun:
                ability = new StunScanner(count);
                break;
            // All five types have a case, so this is reached only if a constant is added without
            // one.
            default:
                throw new RuntimeException("" + type);
        }
        return ability;
    }

    /**
     * Order matters: the ordinals index drawableDefinitions and the parallel arrays above.
     */
    public enum BoosterType {
    		Thunder, Frost, Stun, Nuke, Snipe
    	}
}
