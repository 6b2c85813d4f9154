/*
 * Estimates creep strength per level and per kill. The static methods build a level's scenario,
 * sum creepsPerWave × unitStrength over its waves using the level's difficultyScale, and cache the
 * truncated total. An instance fixes its scale from its definition's difficulty and adds the
 * unitStrength of each creep with a bounty passed to accumulate.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.gamedefinition.GameDefinition;

public final class WaveStrength {
	private final int startLevel;
	private static final int rampStart = CreepBalance.mediumDifficulty;
	private static final int rampLength = ScenarioCatalog.totalWaves;

	/**
	 * Shared by all instances and indexed by level, so a level must be below
	 * ScenarioCatalog.totalWaves. A zero entry means not yet computed, so a level whose strength
	 * truncates to 0 is rebuilt on every call.
	 */
	private static final int[] strengthCache = new int[ScenarioCatalog.totalWaves];
	private final float levelMultiplier;

	private float accumulated;

	public WaveStrength(GameDefinition definition) {
		startLevel = definition.scenario.difficulty;
		levelMultiplier = difficultyScale(startLevel);

		accumulated = 0;
	}

	public static int bonusStrength(int level) {
		int base = baseStrength(level);
		return (int) (0.25f * base);
	}

	public static int baseStrength(int level) {
		if (strengthCache[level] <= 0) {
			Scenario definition = ScenarioLevels.createLevel(level);
			int nWaves = definition.waves.length;
			float difficultyScaleFactor = difficultyScale(level);
			float strength = 0;

			for (int wave = 0; wave < nWaves; wave++) {
				Wave waveDefinition = definition.waves[wave];

				float numberOfUnits = waveDefinition.creepsPerWave;
				strength += numberOfUnits
						* unitStrength(wave, difficultyScaleFactor,
								waveDefinition.creepType, waveDefinition.boss);
			}

			// The fractional part is dropped before caching.
			strengthCache[level] = (int) strength;
		}

		return strengthCache[level];
	}

	/**
	 * Base plus half again plus the bonus, e.g. base 100 gives 150 + 25 = 175.
	 */
	public static int towerStrength(int level) {
		int base = baseStrength(level);
		return (int) (1.5f * base + bonusStrength(level));
	}

	public void setAccumulated(float accumulate) {
		this.accumulated = accumulate;
	}

	/**
	 * Returns 1 + ramp × regular. Levels up to 8 get 1. Above 8 the regular term grows by
	 * 1/rampLength per level, and from rampStart on it is multiplied by (1 + (level −
	 * rampStart)/rampLength)².
	 */
	private static float difficultyScale(int level) {
		int sinceRampUp = level - rampStart;
		float rampUpFactor = level < rampStart ? 1
				: (float) Math.pow((float) sinceRampUp / rampLength + 1, 2);

		// levels up to 8 get no extra scaling
		int sinceRegularLevels = level - 8;
		float regularLevelsFactor = level <= 8 ? 0
				: (float) sinceRegularLevels / rampLength;

		float multiplier = rampUpFactor * regularLevelsFactor * 1 + 1;
		return multiplier;
	}

	public float getAccumulated() {
		return accumulated;
	}

	public void accumulate(Creep creep) {
		// Creeps without a bounty add nothing.
		if (creep.hasBounty()) {
			accumulated += unitStrength(creep.getWave(), levelMultiplier,
					creep.getType(), creep.isBoss);
		}
	}

	/**
	 * Bosses count double. The value is 20 divided by creepsPerWave for the type, times (1 +
	 * wave/99) × scale × 0.1, e.g. a non-boss at 10 per wave, wave 0 and scale 1 gives 0.2.
	 */
	private static float unitStrength(int wave, float scale,
			CreepType creepType, boolean isBoss) {
		float unitsPerWave = CreepBalance.creepsPerWave(creepType, isBoss);
		int bossArmorFactor = isBoss ? 2 : 1;

		return bossArmorFactor * 20.0f / unitsPerWave
				* ((1 + wave / 99.0f) * scale * 0.1f);
	}

	public int getLevelStrength() {
		return bonusStrength(startLevel);
	}

}
