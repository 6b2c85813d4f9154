/*
 * Maps each scenario to its display name; TwistyTrail shows as Desert, and a value without a case
 * throws.
 */
package app.gameplay;

import com.privemex.tdfull2.game.scenarios.ScenarioType;

public final class ScenarioTypeNames {
	public static String getScenarioName(ScenarioType scenario) {
		switch (scenario) {
		case FlowerBed:
			return "Flower Bed";
		case Swamp:
			return "Swamp";
		case ForestFloor:
			return "Forest Floor";
		case TwistyTrail:
			return "Desert";
		case Winter:
			return "Winter";
		case Lawn:
			return "Lawn";
		case Sandbox:
			return "Sandbox";
		case Garbage:
			return "Garbage";
		}
		throw new RuntimeException("err");
	}
}
