/*
 * Keeps the one active queen in the default preference store as an index into parallel name and
 * creep-type tables, plus her difficulties and a scenario ordinal. getActiveQueen builds a Queen
 * from these values and registers the first queen on its first call. selectNextQueen moves to the
 * next index, and advanceDifficulty pushes her appearance two difficulties later.
 * Integer.MAX_VALUE means every queen is used up and Integer.MAX_VALUE - 1 means no difficulty is
 * left; both make getActiveQueen return null.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.scenarios.ScenarioType;

public final class QueenManager {
	private static String[] queenNames = new String[] { "Gruella", "Morwenna",
			"Felizia", "Brunhilde", "Guinevere", "Zoraida", "Ethelind",
			"Wynda", "Kerenza", "Ygerna", "Rozenwyn" };
	private static CreepType[] queenCreepTypes = new CreepType[] {
			CreepType.Normal, CreepType.Flying, CreepType.Speed,
			CreepType.Armor, CreepType.Immune, CreepType.Flying,
			CreepType.Normal, CreepType.HalfFlying, CreepType.Armor,
			CreepType.Immune, CreepType.Flying };
	private static final int queenCount = queenCreepTypes.length;

	static {
		// Both tables are indexed by the same queen index, so they must stay the same length.
		Assertions.assertTrue(queenNames.length == queenCreepTypes.length);
	}

	public static Queen getActiveQueen() {
		int queenIndex = PreferenceStores.getDefaultStore().getInt(
				"PREF_KEY_ACTIVE_QUEEN", -1);
		// -1 means nothing is stored yet; selectQueen(0) writes either index 0 or the MAX_VALUE -
		// 1 sentinel, and the second read picks up whichever it wrote.
		if (queenIndex == -1) {
			// not registered yet, register first one
			selectQueen(0);
			queenIndex = PreferenceStores.getDefaultStore().getInt(
					"PREF_KEY_ACTIVE_QUEEN", -1);
		}
		// no active queen left?
		final Queen queen;
		if (queenIndex == Integer.MAX_VALUE || queenIndex == Integer.MAX_VALUE - 1) {
			queen = null;
		} else {
			queen = new Queen();
			queen.name = queenNames[queenIndex];
			queen.difficultyToBaseLifeOn = PreferenceStores.getDefaultStore().getIntOrZero(
					"PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_OF_QUEEN");
			queen.difficultyToAppearAt = PreferenceStores.getDefaultStore().getIntOrZero(
					"PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT");
			// Twice the bonus strength, rounded down to a multiple of 10 by integer division: a
			// bonus of 137 gives 274 / 10 * 10 = 270.
			queen.rewardCoins = WaveStrength.bonusStrength(queen.difficultyToBaseLifeOn)*2 / 10*10;
			queen.creepType = queenCreepTypes[queenIndex];
			queen.scenarioType = ScenarioType.values()[PreferenceStores
					.getDefaultStore().getIntOrZero(
							"PREF_KEY_ACTIVE_QUEEN_SCENARIO_TYPE")];
		}
		return queen;
	}

	private static void selectQueen(int queenIndex) {
		if (queenIndex >= queenCount) {
			// you have got all the queens
			PreferenceStores.getDefaultStore().putInt(
					"PREF_KEY_ACTIVE_QUEEN", Integer.MAX_VALUE);
		} else {
			// the queen appears three difficulties past the best level
			final int queenDifficulty = ScenarioLevels.getBestLevel() + 3;
			// The queen is stored only below totalWaves: with 43 total waves, a best level of 38
			// gives 41, which fits, while 40 gives 43, which stores the MAX_VALUE - 1 sentinel.
			if (queenDifficulty < ScenarioCatalog.totalWaves) {
				// store the values of the new queen
				PreferenceStores.getDefaultStore().putInt(
						"PREF_KEY_ACTIVE_QUEEN", queenIndex);
				PreferenceStores
						.getDefaultStore()
						.putInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT",
								queenDifficulty);
				PreferenceStores
						.getDefaultStore()
						.putInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_OF_QUEEN",
								queenDifficulty);
				final ScenarioType scenarioType = ScenarioCreepTable
						.getScenarioForDifficulty(queenDifficulty);
				PreferenceStores
						.getDefaultStore()
						.putInt("PREF_KEY_ACTIVE_QUEEN_SCENARIO_TYPE",
								scenarioType.ordinal());
			} else {
				// no difficulty left for another queen
				PreferenceStores.getDefaultStore().putInt(
						"PREF_KEY_ACTIVE_QUEEN",
						Integer.MAX_VALUE - 1);
			}
		}
	}

	public static void advanceDifficulty() {
		// move the queen's appearance two difficulties further
		final int queenDifficulty = PreferenceStores.getDefaultStore().getIntOrZero(
				"PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT") + 2;
		// When the new difficulty reaches totalWaves nothing is written, and the queen keeps her
		// earlier appearance point; her base-life difficulty never changes here.
		if (queenDifficulty < ScenarioCatalog.totalWaves) {
			PreferenceStores
					.getDefaultStore()
					.putInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT",
							queenDifficulty);
			final ScenarioType scenarioType = ScenarioCreepTable
					.getScenarioForDifficulty(queenDifficulty);
			PreferenceStores.getDefaultStore().putInt(
					"PREF_KEY_ACTIVE_QUEEN_SCENARIO_TYPE",
					scenarioType.ordinal());
		}
	}

	public static void selectNextQueen() {
		// Reads the stored index, or 0 when absent, and selects the one after it.
		selectQueen(PreferenceStores.getDefaultStore().getIntOrZero(
				"PREF_KEY_ACTIVE_QUEEN") + 1);
	}

	public static Object getActiveQueenKey() {
		return PreferenceStores.getDefaultStore().getInt(
				"PREF_KEY_ACTIVE_QUEEN", 0);
	}
}
