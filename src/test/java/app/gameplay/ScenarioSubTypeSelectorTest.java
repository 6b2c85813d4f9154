/*
 * Checks which boss sub-type chooseSubType picks for a scenario type and level.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;

import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import org.junit.Test;

public class ScenarioSubTypeSelectorTest {
    @Test
    public void bossKindsFollowScenarioAndLevel() {
        // Lawn level 5 gives group bosses while level 2 stays normal; TwistyTrail level 2 gives
        // ant bosses.
        assertEquals(ScenarioSubType.GroupBosses, ScenarioSubTypeSelector.chooseSubType(ScenarioType.Lawn, 5));
        assertEquals(ScenarioSubType.Normal, ScenarioSubTypeSelector.chooseSubType(ScenarioType.Lawn, 2));
        assertEquals(ScenarioSubType.AntBosses, ScenarioSubTypeSelector.chooseSubType(ScenarioType.TwistyTrail, 2));
        ScenarioSubType[] rotation = {ScenarioSubType.GroupBosses, ScenarioSubType.FlyingBosses, ScenarioSubType.LadyBirdBosses};
        // Swamp's kind at level 2 comes from a three-way rotation indexed by its ordinal modulo 3;
        // its level 3 stays normal.
        assertEquals(rotation[ScenarioType.Swamp.ordinal() % 3], ScenarioSubTypeSelector.chooseSubType(ScenarioType.Swamp, 2));
        assertEquals(ScenarioSubType.Normal, ScenarioSubTypeSelector.chooseSubType(ScenarioType.Swamp, 3));
    }
}
