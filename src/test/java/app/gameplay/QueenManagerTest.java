package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.queens.Queen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which queen the campaign holds, where she waits and what she is worth, kept in the player's
 * preferences from one level to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class QueenManagerTest {
    @Before
    public void setUp() {
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
    }

    private static void assertQueen(Queen queen, String name, CreepType type, int lifeOf, int appearsAt) {
        assertEquals(name, queen.name);
        assertEquals(type, queen.creepType);
        assertEquals(lifeOf, queen.difficultyToBaseLifeOn);
        assertEquals(appearsAt, queen.difficultyToAppearAt);
        assertEquals(ScenarioCreepTable.getScenarioForDifficulty(appearsAt), queen.scenarioType);
        // Twice the win bonus of her level, in whole tens.
        assertEquals(WaveStrength.bonusStrength(lifeOf) * 2 / 10 * 10, queen.rewardCoins);
    }

    @Test
    public void queensWaitThreeLevelsPastTheBestFleeTwoOnAndFollowOneAnotherUntilNoneIsLeft() {
        // With no level won, the first queen waits at level 2.
        assertQueen(QueenManager.getActiveQueen(), "Gruella", CreepType.Normal, 2, 2);

        // Escaped, she waits two levels further on, as strong as before.
        QueenManager.advanceDifficulty();
        assertQueen(QueenManager.getActiveQueen(), "Gruella", CreepType.Normal, 2, 4);

        // Squashed, the next one comes three levels past the best won so far.
        LevelInfo won = ScenarioCreepTable.getDifficulty(20);
        ScenarioLevels.setStars(won.scenarioType, won.level);
        QueenManager.selectNextQueen();
        assertQueen(QueenManager.getActiveQueen(), "Morwenna", CreepType.Flying, 23, 23);

        // Close to the end of the campaign no level is left for her.
        LevelInfo last = ScenarioCreepTable.getDifficulty(ScenarioCatalog.totalWaves - 2);
        ScenarioLevels.setStars(last.scenarioType, last.level);
        QueenManager.selectNextQueen();
        assertNull(QueenManager.getActiveQueen());
    }

    @Test
    public void afterTheLastOfTheElevenQueensNoneIsLeft() {
        QueenManager.getActiveQueen();
        for (int i = 1; i < 11; ++i) {
            QueenManager.selectNextQueen();
        }
        assertQueen(QueenManager.getActiveQueen(), "Rozenwyn", CreepType.Flying, 2, 2);
        QueenManager.selectNextQueen();
        assertNull(QueenManager.getActiveQueen());
        assertEquals(Integer.MAX_VALUE, QueenManager.getActiveQueenKey());
    }
}
