/*
 * Chooses the wave subtype for a scenario level: Lawn level 5 gets group bosses, level 2 gets a
 * per-scenario boss subtype, and every other level is Normal.
 */
package app.gameplay;

import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;

public final class ScenarioSubTypeSelector {
        public static ScenarioSubType chooseSubType(ScenarioType scenario, int levelId) {
        int offset = 0;
        ScenarioSubType subType;
        if (scenario == ScenarioType.Lawn && levelId == 5) {
            subType = ScenarioSubType.GroupBosses;
        } else if (levelId == 2) {
            ScenarioSubType[] subList = new ScenarioSubType[]{ScenarioSubType.GroupBosses,
                    ScenarioSubType.FlyingBosses,
                    ScenarioSubType.LadyBirdBosses};
            if (levelId != 2) {
                offset = 1;
            }

            // offset stays 0 here, so the five listed scenarios rotate through the three boss
            // subtypes by ordinal modulo 3. TwistyTrail and Winter get ant bosses, and other
            // scenarios throw.
            switch (scenario) {
            case Sandbox:
            case Garbage:
            case FlowerBed:
            case Swamp:
            case ForestFloor:
                subType = subList[(offset + scenario.ordinal()) % subList.length];
                break;
            case TwistyTrail:
                subType = ScenarioSubType.AntBosses;
                break;
            case Lawn:
                subType = ScenarioSubType.Normal;
                break;
            case Winter:
                subType = ScenarioSubType.AntBosses;
                break;
            default:
                throw new RuntimeException(scenario.toString());
            }
        } else {
            subType = ScenarioSubType.Normal;
        }
        return subType;
    }
}
