/*
 * Describes one playable scenario with its layout, type, difficulty, level, waves, icon and
 * subtype, all fixed at construction. The public queen field is the exception: it is not final and
 * the constructor leaves it null. The class also derives tutorial status and a display name from
 * the type and difficulty.
 */
package app.gameplay;

import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import java.util.Arrays;

public final class Scenario {
	public Queen queen;
	public final TileMap layout;
	public final ScenarioType scenarioType;
	public final Wave[] waves;
	public final int difficulty;
	public final ScaledBitmapDefinitions.Drawable icon;
	public final int level;
	public final ScenarioSubType subType;

	public Scenario(final TileMap layout, final ScenarioType scenarioType, final int difficulty, int level, 
			Wave[] waves,ScaledBitmapDefinitions.Drawable image, ScenarioSubType subType) {
		super();
		this.layout = layout;
		this.scenarioType = scenarioType;
		this.waves = waves;
		this.difficulty = difficulty;
		this.level = level;
		icon =image;
		this.subType = subType;
	}

	/**
	 * Only Lawn at difficulty 0 counts as the tutorial.
	 */
	public boolean isTutorial() {
		return (difficulty == 0 && scenarioType == ScenarioType.Lawn);
	}
	
	public String getDisplayName() {
		final String displayName;
		// Maps each type to its label, and TwistyTrail shows as Desert. Any type without a case
		// throws, so a new ScenarioType needs a case here.
		switch (scenarioType) {
		case Lawn:
			displayName = "Lawn";
			break;
		case Sandbox:
			displayName = "Sandbox";
			break;
		case FlowerBed:
			displayName = "Flower Bed";
			break;
		case Garbage:
			displayName = "Garbage";
			break;
		case ForestFloor:
			displayName = "Forest Floor";
			break;
		case Winter:
			displayName = "Winter";
			break;
		case TwistyTrail:
			displayName = "Desert";
			break;
		case Swamp:
			displayName = "Swamp";
			break;
		default:
			throw new RuntimeException("eerr: " +scenarioType);
		}
		return displayName;
	}

	@Override
	public String toString() {
		// Prints the waves array contents and the queen, which may still be null.
		return "Scenario [difficulty=" + difficulty + ", scenarioType="
				+ scenarioType + ", level=" + level + ", scenarioSubType="
				+ subType + ", waves=" + Arrays.toString(waves) + ", queen="
				+ queen + "]";
	}
}
