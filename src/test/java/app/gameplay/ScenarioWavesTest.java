package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(opening.creepsPerWave <= Math.round(full * 0.6F));
        Wave late = first.waves[16];
        assertEquals(CreepBalance.creepsPerWave(late.creepType, late.boss), late.creepsPerWave);
    }
}
