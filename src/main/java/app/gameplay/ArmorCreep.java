/*
 * Implements an armored creep whose armor value, kept in rewardLevel, is subtracted from every
 * hit. The armor is set at spawn from CreepBalance.creepCount, using the scenario difficulty, the
 * wave and the boss flag.
 */
package app.gameplay;

import android.util.Log;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

public class ArmorCreep extends Creep2 {
    private int lastLoggedWave;

    @Override
    public final void spawn(final int group, final float n, final boolean boss, final boolean queen, final int bounty, final float n2, final int wave, final int n3) {
        super.spawnOnPath(group, -1, 1.0f, n, boss, queen, bounty, n2, wave, n3);
        this.rewardLevel = CreepBalance.creepCount(GameGlobals.gameDefinition.scenario.difficulty, wave, boss);
        // lastLoggedWave is per instance, so one instance logs only when the wave differs from the
        // last one it logged.
        if (this.lastLoggedWave != wave && GameConstants.logging) {
            Log.w("PriveMex", "Spawned snail with armor: " + this.rewardLevel + " @ wave " + wave);
            this.lastLoggedWave = wave;
        }
    }

    @Override
    public final float takeDamage(final float n, final TowerStats towerStats) {
        // With armor 3, a hit of 10 applies 7 to the base class and returns the applied amount
        // plus 3. A hit of 2 gives -1, so no damage is applied and 2 is returned. A dead creep
        // also gets n back unchanged.
        final float n2 = n - this.rewardLevel;
        float life;
        if (n2 >= 0.0f && this.isAlive) {
            life = super.takeDamage(n2, towerStats) + this.rewardLevel;
        } else {
            life = n;
        }
        return life;
    }

    @Override
    public final CreepType getType() {
        return CreepType.Armor;
    }

    public final int getArmor() {
        return this.rewardLevel;
    }
}
