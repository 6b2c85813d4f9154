/*
 * Computes creep balance from tables of (x, y) control points read through the MathUtils curve
 * helpers: creep counts per wave, speed multipliers, life points and the maximum wave for each
 * difficulty. lifeBase takes or blends a WaveBalance row from balanceTable for the difficulty and
 * compounds that row's growth factors up to the wave. creepLife multiplies that base by type,
 * boss, speed, scenario and flying factors. creepCount and speedMultiplier write into shared
 * static scratch vectors before each interpolation.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.google.common.collect.Maps;

import java.util.EnumMap;

public final class CreepBalance {

    /**
     * Creep speed by wave for Group creeps, read by creepSpeed; defaultCurves serves every other
     * type except Flying, which uses a fixed 28.75.
     */
    public static final Vector2[] groupCurves = new Vector2[] {
            new Vector2(0, 30f), new Vector2(24, 30f), new Vector2(40f, 27.5f), new Vector2(100f, 18.75f),
    };

    public static final Vector2[] defaultCurves = new Vector2[] {
            new Vector2(0, 24f), new Vector2(25f, 17f), new Vector2(100f, 12f),
    };
    /**
     * Life multiplier by wave, applied in creepLife to non-boss HalfFlying creeps only.
     */
    public static final Vector2[] halfFlyingCurves = new Vector2[] {
            new Vector2(30, 1f), new Vector2(100f, 0.8f),
    };
    /**
     * Read by creepCount as the creep count at difficulty 0 for a wave index; spawnCurves gives
     * the count at the last difficulty, and the result is interpolated between the two.
     */
    private static Vector2[] speedCurves = new Vector2[] {
            new Vector2(10, 2f), new Vector2(60f, 25f),
    };


    private static Vector2[] spawnCurves =  new Vector2[] {
        new Vector2(10, 8f), new Vector2(50f, 200f),
    };
    /**
     * Upper bound on the creep count by difficulty for wave-shaped requests; creepCount applies it
     * only up to difficulty 12, the x of the last control point.
     */
    private static Vector2[] maxWaveCurves = new Vector2[] {
            new Vector2(2,20f), new Vector2(6, 25f), new Vector2(12f, 60f),
    };
    /**
     * Scratch end points that every creepCount call overwrites.
     */
    private static final Vector2 lowerBound = new Vector2();
    private static final Vector2 upperBound = new Vector2();
    /**
     * Also the level of the last balanceTable row, so lifeBase accepts difficulties up to it,
     * while maxWaveFor accepts 0 to difficultyCount - 1.
     */
    private static final int difficultyCount = ScenarioCatalog.totalWaves;

   	/**
   	 * Wave numbers that end each life-growth segment; every WaveBalance life array must have
   	 * exactly this many entries, which WaveBalance.computeGrowth asserts.
   	 */
   	public static final int[] waveThresholds = { 8, 16, 24, 32, 48, 64, 80, 100};
   	
    /**
     * Rows must stay in ascending level order because lifeBase searches adjacent pairs; a
     * difficulty between two levels, such as 2 between 1 and 4, gets a WaveBalance blended from
     * both rows.
     */
    public static final WaveBalance[] balanceTable = new WaveBalance[] {
            new WaveBalance(0, 3f, new float[]{3f, 8f, 23.6f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(1, 5.5f, new float[]{3f, 8f, 23.6f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(4, 6.5f, new float[]{3f, 8f, 23.6f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(5, 6.5f, new float[]{2.4f, 7.5f, 22f, 43.7f, 128.9f, 380.4f, 712.5f, 1286.9f}),
            new WaveBalance(7, 8f, new float[]{3f, 8f, 23.6f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(8, 9.05f, new float[]{2.7f, 7.7f, 23f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(9, 9.5f, new float[]{2.7f, 7.7f, 23f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(11, 11f, new float[]{3f, 8f, 23.6f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(12, 12f, new float[]{3f, 8f, 23.6f, 43.6f, 128.8f, 380.2f, 712.2f, 1286.2f}),
            new WaveBalance(25, 23.8f, new float[]{3, 10.5f, 25.2f, 43.3f, 113.3f, 292.1f, 506.5f, 914.7f}),
            new WaveBalance(26, 21.8f, new float[]{3, 10.5f, 25.2f, 43.3f, 113.3f, 292.1f, 506.5f, 914.7f}),
            new WaveBalance(29, 26.2f, new float[]{3, 10.5f, 25.2f, 43.3f, 113.3f, 292.1f, 506.5f, 914.7f}),
            new WaveBalance(32, 28, new float[]{3, 10.5f, 25.2f, 43.3f, 123.9f, 349.8f, 635.3f, 1093}),
            new WaveBalance(difficultyCount, 40, new float[]{3, 10.5f, 22.6f, 47.4f, 139.9f, 412.9f, 773.4f, 1396.8f}),
    };

    /**
     * speedMultiplier reads this by wave as the factor at difficulty 0, then blends toward 1 at
     * difficulty 24.
     */
    private static final Vector2[] earlyCurves = new Vector2[] {
            new Vector2(5, 0.7f), new Vector2(15, 1f),
    };
    /**
     * Scratch end points that every speedMultiplier call below difficulty 16 overwrites.
     */
    private static final Vector2 earlyLower = new Vector2();
    private static final Vector2 earlyUpper = new Vector2();
    /**
     * Three quarters of difficultyCount, truncated: 40 difficulties would give 30.
     */
    public static final int mediumDifficulty = (int) (3 * (difficultyCount) / 4f);
    /**
     * Maximum wave by difficulty, returned by maxWaveFor: 17 at difficulty 0 and 24 at difficulty
     * 1, rising to 100 at mediumDifficulty.
     */
    public static final Vector2[] levelCurves = new Vector2[] {
            new Vector2(0, 17f), new Vector2(1, 24f), new Vector2(2, 28f), new Vector2(3, 32f), new Vector2(mediumDifficulty, 100f),
    };
    /**
     * speedMultiplier scales by 1 - deduction * percent, reading the deduction here by difficulty
     * and the percent from flyingTerrainCurves by wave; where either curve reads 0 the factor is
     * unchanged.
     */
    private static final Vector2[] flyingDeductionCurves = new Vector2[] {
            new Vector2(0, 0.5f), new Vector2(23, 0f),
    };
    private static final Vector2[] flyingTerrainCurves = new Vector2[] {
            new Vector2(0, 1f), new Vector2(16, 0f),
    };
    /**
     * Life multipliers indexed by CreepType ordinal; a type left at 0 makes creepLife throw.
     */
    private static float[] lifeFactors = new float[CreepType.values().length];
    private static float[] bossLifeFactors = new float[CreepType.values().length];

    /**
     * Extra life multiplier by difficulty, applied to Flying creeps in creepLife.
     */
    public static final Vector2[] flyingMultiplierCurves = new Vector2[] {
            new Vector2(5, 0.85f), new Vector2(8, 1.0f),
    };

    /**
     * Read by difficulty in creepLife as the weight given to the flyingDamageCurves deduction for
     * Flying creeps.
     */
    private static final Vector2[] flyingSpeedCurves = new Vector2[] {
            new Vector2(1, 1f), new Vector2(3, 0.0f),

    };
	private static final Vector2[] flyingDamageCurves = new Vector2[] {
	        new Vector2(0, 0.1f),
	        new Vector2(10, 0.15f),
	        new Vector2(20, 0.35f),
	        new Vector2(50, 0.5f),
	};

    static {
        // Any type not set here stays 0 and is rejected by creepLife.
        lifeFactors[CreepType.Normal.ordinal()] = 1f;
        lifeFactors[CreepType.Immune.ordinal()] = 0.9f;
        lifeFactors[CreepType.Speed.ordinal()] = 1f;
        lifeFactors[CreepType.Armor.ordinal()] = 0.75f;
        lifeFactors[CreepType.Flying.ordinal()] = 0.72f;
        lifeFactors[CreepType.Group.ordinal()] = 1f;
        lifeFactors[CreepType.Spawn.ordinal()] = 1.1f;
        lifeFactors[CreepType.Ant.ordinal()] = 1f;
        lifeFactors[CreepType.HalfFlying.ordinal()] = 1f;

        // Bosses get 0.9 of their type's life factor; Armor bosses get 0.7125.
        for (int i = 0; i < bossLifeFactors.length; i++) {
            bossLifeFactors[i] = 0.9f;
        }
        bossLifeFactors[CreepType.Armor.ordinal()] = 0.7125f;
    }

    private static Vector2 curvePoint (float x, float y) {
        return new Vector2(x, y);
    }

    /**
     * Life multiplier by wave for each scenario subtype; a subtype missing from the map makes
     * creepLife throw IllegalStateException. Three boss subtypes share one curve array.
     */
    public static final EnumMap<ScenarioSubType, Vector2[]> scenarioCurves;
    static {
        Vector2[] bossCurves = new Vector2[] {
            curvePoint(8, 1f), curvePoint(16, 1.05f), curvePoint(24, 1.1f),
            curvePoint(28, 1.2f), curvePoint(100, 2f),
        };
        EnumMap<ScenarioSubType, Vector2[]> map = Maps.newEnumMap(ScenarioSubType.class);
        map.put(ScenarioSubType.Normal, new Vector2[] {
               curvePoint(1, 1f), curvePoint(100, 1f),
        });
        map.put(ScenarioSubType.GroupBosses, bossCurves);
        map.put(ScenarioSubType.FlyingBosses, bossCurves);
        map.put(ScenarioSubType.LadyBirdBosses, bossCurves);
        map.put(ScenarioSubType.AntBosses, new Vector2[] {
           curvePoint(16, 1f), curvePoint(32, 1.03f),
        });
        scenarioCurves = map;
    }
    
    /**
     * Below difficulty 5, waves under 15 are halved (wave 9 gives 4) and later waves are shifted
     * down by 8 (wave 15 gives 7, wave 20 gives 12); harder difficulties use the wave unchanged.
     */
    public static int waveIndex (int difficulty, int wave) {
    	if (difficulty < 5) {
    		if (wave < 15) {
    			return wave / 2;
    		}
            return wave - 8;
        }
		return wave;
	}
    /**
     * Reads the counts for difficulty 0 and for the last difficulty at the wave index,
     * interpolates between them at the given difficulty with exponent 1.5, then truncates the
     * result to int.
     */
    public static int creepCount(int difficulty, int wave, boolean waveShape) {
        int waveIndex = waveIndex(difficulty, wave);
        float start = MathUtils.interpolateCurve(waveIndex, speedCurves, true);
        float end = MathUtils.interpolateCurve(waveIndex, spawnCurves, true);
        lowerBound.set(0, start);
        upperBound.set(difficultyCount - 1, end);
        int creepCount = (int) MathUtils.interpolatePow(difficulty, lowerBound, upperBound, 1.5f);
        // Wave-shaped requests above difficulty 12 get the count without the cap.
        if (waveShape && difficulty <= maxWaveCurves[maxWaveCurves.length - 1].x) {
            int max = (int) MathUtils.interpolateCurve(difficulty, maxWaveCurves, true);
            return Math.min(creepCount, max);
        }
        return creepCount;
    }

    private static float creepSpeed(int wave, CreepType creepType) {
        return creepType == CreepType.Flying ? 28.75f :
                MathUtils.interpolateCurve(wave, creepType == CreepType.Group ? groupCurves : defaultCurves, true);
    }

	/**
	 * Fixed number of creeps per wave: level2 waves have 6 Group or 2 other creeps, and other
	 * waves have 8 Spawn or 20 other creeps.
	 */
	public static int creepsPerWave(CreepType type, boolean level2) {
		if (level2) {
			return type == CreepType.Group ? 6 : 2;
		} else {
			return type == CreepType.Spawn ? 8 : 20;
		}
	}

    /**
     * Below difficulty 16 the factor starts from the earlyCurves value for the wave and is
     * interpolated toward 1 at difficulty 24; from 16 up it starts at 1. The flying deduction then
     * reduces it, and wave 0 is capped at 0.6.
     */
    public static float speedMultiplier(int wave, int difficulty) {
        float levelFactor;
        if (difficulty < 16) {
            float levelFactor1 = MathUtils.interpolateCurve(wave, earlyCurves, true);
            earlyLower.set(0, levelFactor1);
            earlyUpper.set(24, 1);
            levelFactor = MathUtils.interpolateAtX(difficulty, earlyLower, earlyUpper);
        } else {
            levelFactor = 1f;
        }
        float flyingDeduction = MathUtils.interpolateCurve(difficulty, flyingDeductionCurves, true);
        float flyingPercent = MathUtils.interpolateCurve(wave, flyingTerrainCurves, true);
        levelFactor *= (1f - flyingDeduction * flyingPercent);
        if (wave == 0) {
            return Math.min(levelFactor, 0.6f);
        }
        return levelFactor;
    }

	/**
	 * Scales lifeBase by the type factor, times the boss factor and, for non-boss HalfFlying
	 * creeps, a wave curve. It then applies the speed share, the scenario curve, the flying
	 * adjustments and two fixed bumps on difficulty 0.
	 */
	public static float creepLife(int difficulty, int wave, CreepType creepType, boolean boss, boolean level2, int creepsPerWave, ScenarioSubType scenarioSubType) {
	    float base = lifeBase(difficulty, wave);
	    
	    int index = creepType.ordinal();
		float lifeFactor = lifeFactors[index] * (boss ? bossLifeFactors[index] : 1);
        float halfFlyingFactor = (!boss && creepType == CreepType.HalfFlying) ? MathUtils.interpolateCurve(wave, halfFlyingCurves, true) : 1f;
        lifeFactor *= halfFlyingFactor;
	    
		// A zero factor means the type has no entry in lifeFactors.
		if (lifeFactor == 0) {
		    throw new RuntimeException("you must define life factor for the creep");
        } else {
            base *= lifeFactor;
        }

		float result;
		// Boss and level2 creeps scale with their speed divided by creepsPerWave, times 6 for
		// level2 Flying, 4 for other level2 creeps and 1 for bosses. Ordinary creeps get base * 20
		// / creepsPerWave, so each creep of a 20-creep wave gets exactly base.
		if (boss || level2) {
		    float speedPerSecond = creepSpeed(wave, creepType) / creepsPerWave;
            float bonus;
            if (level2) {
                bonus = creepType == CreepType.Flying ? 6f : 4f;
            } else {
                bonus = 1f;
            }
		    result = bonus * speedPerSecond * base;
		} else {
		    result = 20f / creepsPerWave * base;
        }

		Vector2[] scenario = scenarioCurves.get(scenarioSubType);
		if (scenario == null) {
		    throw new IllegalStateException("Missing " + scenarioSubType);
        }
        float scenarioFactor = MathUtils.interpolateCurve(wave, scenario, true);
		result *= scenarioFactor;
		
		// Flying creeps lose deduct * percent of their life, with deduct read by wave and percent
		// by difficulty, and are then scaled by flyingMultiplierCurves at the difficulty.
		if (creepType == CreepType.Flying) {
			float deduct = MathUtils.interpolateCurve(wave, flyingDamageCurves, true);
			float percent = MathUtils.interpolateCurve(difficulty, flyingSpeedCurves, true);
				
			result *= (1f - (deduct * percent)) * MathUtils.interpolateCurve(difficulty, flyingMultiplierCurves, true);
		}
		// On difficulty 0, wave 4 gets 3.5 times the life and wave 15 five times.
		if (difficulty == 0) {
			if (wave == 4) {
				result *= 3.5f;
			} else if (wave == 15) {
				result *= 5f;
			}
				
		}
		return result;
	}
	
	/**
	 * look up 'balanceTable' based on the difficulty and interpolate between the balance settings found, lastly add do multiplication
	 * based on wave
	 * @return the base life points, not compensating for creep-speed, speed-factor, etc
	 */
	public static float lifeBase(int difficulty, int wave) {
		WaveBalance lower = null;
		WaveBalance upper = null;
		// Scans adjacent row pairs until one matches: a difficulty equal to either row's level
		// takes that row, and a difficulty strictly between two levels gets a new blended row. A
		// difficulty outside the table leaves lower null and throws below.
		for (int i = 0; i < balanceTable.length - 1 && lower == null; i++) {
		    upper = balanceTable[i];
		    WaveBalance lengthCandidate = balanceTable[i + 1];
            if (difficulty == upper.level) {
                lower = upper;
            } else if (upper.level < difficulty && difficulty < lengthCandidate.level) {
                upper = new WaveBalance(upper, lengthCandidate, difficulty);
                lower = upper;
            } else if (difficulty == lengthCandidate.level) {
                upper = lengthCandidate;
                lower = upper;
            }
        }
		if (lower == null) {
			throw new IllegalArgumentException("Unable to find balance for difficulty " + difficulty);
		}
		
		float lifeTotal = lower.startValue;
		float[] factors = lower.growthFactors;

		// Compounds one factor per segment: factors[0] over 7 waves (up to wave 8), then the next
		// factors over 8, 8, 8, 16, 16, 16 and 20 waves, with the last segment cut to the waves
		// remaining. Wave 10 gives startValue * factors[0]^7 * factors[1]^3, and wave 0 gives
		// startValue.
		int steps = 0;
		int s = 0;
	    while (wave > 0){
	        if (s == waveThresholds.length) {
	            steps = wave;
            } else if (s == 0){
	            steps = waveThresholds[0] - 1;
	        } else {
	            steps = waveThresholds[s] - waveThresholds[s-1];
	        }
			lifeTotal *= (float) Math.pow(factors[s], Math.min(steps, wave));
	        wave -= steps;
	        s++;
	    }
		return lifeTotal;
	}

	public static int maxWaveFor(int difficulty) {
		// Rejects difficulties outside 0 to difficultyCount - 1, then truncates the levelCurves
		// value to int.
		if (difficulty < 0 || difficulty >= difficultyCount) {
			throw new IllegalArgumentException("Difficulty does not exists: " + difficulty);
		}
		return (int) MathUtils.interpolateCurve(difficulty, levelCurves, true);
	}
}
