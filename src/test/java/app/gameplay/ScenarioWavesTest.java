/*
 * Checks how campaign waves are built through ScenarioLevels and CreepBalance. Level 0's opening
 * wave is held to at most 60% of its full creep count, while wave 16 gets the full count. A wave's
 * total life is split evenly over however many creeps carry it, and building level 20 twice gives
 * the same waves.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.scenarios.ScenarioSubType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The size of the waves of a campaign level: the first wave comes thinned, later ones in full.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenarioWavesTest {
    @Test
    public void firstWaveIsThinnedAndLateWavesComeInFullEvenInTheFirstLevel() {
        Scenario first = ScenarioLevels.createLevel(0);
        Wave opening = first.waves[0];
        int full = CreepBalance.creepsPerWave(opening.creepType, opening.boss);
        // Rounding the scaled full count gives the bound; for example, a full wave of 20 allows at
        // most 12 creeps, since 20 × 0.6 rounds to 12.
        assertTrue(opening.creepsPerWave <= Math.round(full * 0.6F));
        Wave late = first.waves[16];
        assertEquals(CreepBalance.creepsPerWave(late.creepType, late.boss), late.creepsPerWave);
    }

    @Test
    public void aWaveHoldsTheSameLifeHoweverManyCreepsCarryIt() {
        // Only the creep count differs between the two calls, so each of 8 creeps must carry 2.5
        // times the life of each of 20, keeping the wave's total the same.
        float eachOfEight = CreepBalance.creepLife(3, 10, CreepType.Spawn, false, false, 8, ScenarioSubType.Normal);
        float eachOfTwenty = CreepBalance.creepLife(3, 10, CreepType.Spawn, false, false, 20, ScenarioSubType.Normal);
        assertEquals(20 * eachOfTwenty, 8 * eachOfEight, 0.01f);
    }

    @Test
    public void levelComesWithTheSameWavesEveryTime() {
        Scenario once = ScenarioLevels.createLevel(20);
        Scenario again = ScenarioLevels.createLevel(20);
        assertEquals(once.waves.length, again.waves.length);
        // The waves are compared by type, count and life one by one, so the test fails if any of
        // these differ between two builds of the same level.
        for (int i = 0; i < once.waves.length; ++i) {
            assertEquals(once.waves[i].creepType, again.waves[i].creepType);
            assertEquals(once.waves[i].creepsPerWave, again.waves[i].creepsPerWave);
            assertEquals(once.waves[i].life, again.waves[i].life);
        }
    }
}
