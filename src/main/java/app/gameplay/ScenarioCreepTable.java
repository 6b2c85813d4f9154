/*
 * Maps every global difficulty onto a scenario and a slot within it, then builds the creep
 * sequence and per-wave stats for a level. A static initializer fills three parallel lookup tables
 * once, spreading difficulties across scenarios so that the final ones land on each scenario's
 * last slot. The getters read those tables after range checks. assignCreepTypes picks one creep
 * type per wave from a seeded shuffle, buildCreepStats turns that sequence into Wave objects, and
 * logLifeTable runs both over every difficulty.
 */
package app.gameplay;

import android.util.Log;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.queens.Queen;
import com.privemex.tdfull2.game.scenarios.ScenarioSubType;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.google.common.collect.Lists;

import dk.lantevik.util.XorShiftRandom;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ScenarioCreepTable {

	private static final ScenarioType[] difficultyScenarios;
	private static final int[] scenarioIndexByDifficulty;
	private static final float[] scenarioWeights;
	/**
	 * Indexed by scenario ordinal and slot, giving the difficulty stored there; this is the
	 * inverse of the two arrays above. Rows are sized to the largest wave count, so slots past a
	 * scenario's own count stay zero.
	 */
	private static final int[][] scenarioLevelIds;

	/**
	 * The second argument is a slot within the scenario, bounded by that scenario's wave count
	 * rather than the total; the result is the global difficulty stored in that slot.
	 */
	public static int getLevelId(ScenarioType scenario, int difficulty) {
		if (difficulty < 0 || difficulty >= ScenarioCatalog.waveCounts[scenario.ordinal()]) {
			throw new IllegalArgumentException(scenario + " " + difficulty);
		}
		return scenarioLevelIds[scenario.ordinal()][difficulty];
	}

	public static ScenarioType getScenarioForDifficulty(int difficulty) {
		if (difficulty >= 0 && difficulty < ScenarioCatalog.totalWaves) {
			return difficultyScenarios[difficulty];
		}
		throw new IllegalArgumentException("Difficulty does not exists: " + difficulty);
	}

	/**
	 * Bundles the owning scenario, the slot within it and the difficulty itself.
	 */
	public static LevelInfo getDifficulty(int difficulty) {
		if (difficulty >= 0 && difficulty < ScenarioCatalog.totalWaves) {
			return new LevelInfo(difficultyScenarios[difficulty],
					scenarioIndexByDifficulty[difficulty], difficulty);
		}
		throw new IllegalArgumentException("Difficulty does not exists: "
				+ difficulty);
	}

	static {
		int i = 0;
		int x = 0;
		int y = 0;
		scenarioWeights = new float[ScenarioType.values().length];
		int scenarioCount = ScenarioCatalog.scenarioCount;
		int maxWaveCount = Integer.MIN_VALUE;
		for (x = 0; x < ScenarioCatalog.waveCounts.length; ++x) {
			maxWaveCount = Math.max(ScenarioCatalog.waveCounts[x],
					maxWaveCount);
		}

		scenarioLevelIds = new int[scenarioCount][maxWaveCount];
		difficultyScenarios = new ScenarioType[ScenarioCatalog.totalWaves];
		scenarioIndexByDifficulty = new int[ScenarioCatalog.totalWaves];

		for (x = 0; x < scenarioWeights.length; ++x) {
			scenarioWeights[x] = 1.0f;
		}
		scenarioWeights[ScenarioType.TwistyTrail.ordinal()] = 0.90f;
		int scenarioIndex = 0;
		int[] counterList = new int[scenarioCount];
		int[] waveLimitList = new int[scenarioCount];
		// Each scenario opens with a run of three consecutive difficulties, except the first,
		// which takes five.
		Arrays.fill(waveLimitList, 3);
		waveLimitList[0] = 5;
		// Scenario to open when a backward sweep ends; it is set when a scenario first reaches its
		// limit.
		int nextIndex = -1;
		// Hand out difficulties across the scenarios; the last difficulties
		// go to the last level of each scenario
		for (y = 0; y < ScenarioCatalog.totalWaves; ++y) {
			// The last scenarioCount difficulties go one each, in ordinal order, to each
			// scenario's final slot: numbersLeft counts down from scenarioCount to 1, so
			// scenarioIndex runs from 0 up to scenarioCount-1.
			if (y >= ScenarioCatalog.totalWaves - ScenarioCatalog.scenarioCount) {
				int numbersLeft = ScenarioCatalog.totalWaves - y;
				scenarioIndex = (scenarioCount - numbersLeft);
				setDifficultyEntry(scenarioIndex,
						ScenarioCatalog.waveCounts[scenarioIndex] - 1, y);
			} else {
				setDifficultyEntry(scenarioIndex, counterList[scenarioIndex]++, y);
				Assertions
						.assertTrue(scenarioLevelIds[scenarioIndex][counterList[scenarioIndex] - 1] == y);
				// Once a scenario has had its opening run, each further difficulty steps back one
				// scenario and gives it one more slot. The walk jumps to the next new scenario
				// when it passes scenario 0, or when it meets a scenario that holds everything but
				// its reserved last slot. With room everywhere, difficulties 0–4 go to scenario 0,
				// 5–7 to 1, 8 to 0, 9–11 to 2, 12 to 1 and 13 to 0.
				if (counterList[scenarioIndex] >= waveLimitList[scenarioIndex]) {
					if (counterList[scenarioIndex] == waveLimitList[scenarioIndex]) {
						nextIndex = scenarioIndex + 1;
					}
					--scenarioIndex;
					if (scenarioIndex == -1
							|| counterList[scenarioIndex] == ScenarioCatalog.waveCounts[scenarioIndex] - 1) {
						if (nextIndex == scenarioCount) {
							scenarioIndex = ScenarioCatalog.scenarioCount - 1;
						} else {
							scenarioIndex = nextIndex;
						}
					}
				}
			}
		}

		// Checks that every filled slot holds an in-range difficulty and that each difficulty from
		// 0 to totalWaves-1 appears in some slot.
		Set<Integer> levelIds = new HashSet<Integer>(200);
		for (i = 0; i < scenarioCount; ++i) {
			for (y = 0; y < ScenarioCatalog.waveCounts[i]; ++y) {
				Assertions.assertTrue(MathUtils.inRange(
						scenarioLevelIds[i][y], ScenarioCatalog.totalWaves - 1));
				levelIds.add(scenarioLevelIds[i][y]);
			}
		}
		Assertions.assertTrue(levelIds.size() == ScenarioCatalog.totalWaves);
		levelIds.add(1);
		levelIds.add(1);
		Assertions.assertTrue(levelIds.size() == ScenarioCatalog.totalWaves);

	}

	/**
	 * Writes one difficulty into all three tables so they stay consistent; waveIndex is the
	 * scenario ordinal and currentCount the slot.
	 */
	private static void setDifficultyEntry(int waveIndex, int currentCount,
			int difficulty) {
		scenarioLevelIds[waveIndex][currentCount] = difficulty;
		scenarioIndexByDifficulty[difficulty] = currentCount;
		difficultyScenarios[difficulty] = ScenarioType.values()[waveIndex];
	}

	/**
	 * The first groupsPerMap waves are Normal. The only-spawn and only-ladybird subtypes fix every
	 * later wave, and boss subtypes fix every fourth wave (indexes 3, 7, 11 …). All other waves
	 * cycle through the shuffled naturalCreepTypes. That list must be non-empty and must hold a
	 * type allowed at each such wave, because the search repeats until it finds one.
	 */
	public static CreepType[] assignCreepTypes(CreepType[] naturalCreepTypes,
			CreepGroup[] creepGroupsList, int groupsPerMap, int scenarioIndex,
			ScenarioSubType subType) {
		XorShiftRandom random;
		// The seed depends only on scenarioIndex; indexes 3 and 4 get their own fixed seeds.
		if (scenarioIndex == 3) {
			random = new XorShiftRandom(34533);
		} else if (scenarioIndex == 4) {
			random = new XorShiftRandom(11123);
		} else {
			random = new XorShiftRandom(scenarioIndex + 1);
		}
		int maxCount = CreepBalance.maxWaveFor(scenarioIndex);
		// An eight-type list gets Normal appended as a ninth entry in a new array; the caller's
		// array is left as it was.
		if (naturalCreepTypes.length == 8) {
			CreepType[] newCreepTypes = new CreepType[naturalCreepTypes.length + 1];
			for (int x = 0; x < naturalCreepTypes.length; ++x) {
				newCreepTypes[x] = naturalCreepTypes[x];
			}
			newCreepTypes[naturalCreepTypes.length] = CreepType.Normal;
			naturalCreepTypes = newCreepTypes;
		}
		List<CreepType> naturalCreepList = Lists.newArrayList(Arrays
				.asList(naturalCreepTypes));
		Collections.shuffle(naturalCreepList, random);

		CreepType[] creepTypes = new CreepType[maxCount];
		// offs carries over between waves, so successive waves walk on through the shuffled order
		// and wrap back to its start.
		int offs = 0;
		for (int i = 0; i < creepTypes.length; i++) {
			CreepType creep;
			if (i < groupsPerMap) {
				creep = CreepType.Normal;
			} else if (subType == ScenarioSubType.OnlySpawns) {
				creep = CreepType.Spawn;
			} else if (subType == ScenarioSubType.OnlyLadybirds) {
				creep = CreepType.HalfFlying;
			} else if (subType == ScenarioSubType.FlyingBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Flying;
			} else if (subType == ScenarioSubType.SpawnBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Spawn;
			} else if (subType == ScenarioSubType.ImmumeBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Immune;
			} else if (subType == ScenarioSubType.SnailBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Armor;
			} else if (subType == ScenarioSubType.LadyBirdBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.HalfFlying;
			} else if (subType == ScenarioSubType.SpeedBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Speed;
			} else if (subType == ScenarioSubType.GroupBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Group;
			} else if (subType == ScenarioSubType.AntBosses
					&& (i + 1) % 4 == 0) {
				creep = CreepType.Ant;
			} else {
				// Take the next shuffled type that no group holds back at this wave
				while (true) {
					creep = naturalCreepList.get(offs);
					++offs;
					offs %= naturalCreepList.size();
					boolean canInclude = true;
					// A type is held back while the wave index is at most a group's count: a
					// Flying group with count 5 keeps Flying out of waves 0–5, so Flying can first
					// appear at wave 6.
					for (CreepGroup s : creepGroupsList) {
						if (s.creepType == creep) {
							if (i <= s.count) {
								canInclude = false;
								break;
							}
						}
					}
					if (canInclude) {
						break;
					}
				}
			}
			creepTypes[i] = creep;
		}
		return creepTypes;
	}

	/**
	 * Logs, for each creep type on its own, the total life and creep count of every wave at every
	 * difficulty. Each difficulty is passed as the scenario index, with three Normal opening waves
	 * and no groups. The tables hold 100 wave rows, so no sequence may be longer, and rows past a
	 * sequence's end print zero.
	 */
	public static void logLifeTable() {
		int x = 0;
		int y = 0;
		int[] levels = new int[ScenarioCatalog.totalWaves];
		for (x = 0; x < levels.length; ++x) {
			levels[x] = x;
		}
		int[][][] lifeLookup = new int[100][CreepType.values().length][levels.length];
		int[][][] creepCountLookup = new int[100][CreepType.values().length][levels.length];
		final CreepGroup[] creepTypes = new CreepGroup[0];
		for (int creepIndex = 0; creepIndex < CreepType.values().length; ++creepIndex) {
			final CreepType[] naturalCreepTypes = new CreepType[]{CreepType
					.values()[creepIndex]};

			for (x = 0; x < levels.length; ++x) {
				int level = levels[x];
				CreepType[] creepSeq = assignCreepTypes(naturalCreepTypes, creepTypes, 3, level,
						ScenarioSubType.Normal);
				ScenarioType scenario;
				scenario = ScenarioType.Lawn;
				Wave[] waveList = buildCreepStats(creepSeq, level, null, ScenarioSubType.Normal);
				for (y = 0; y < waveList.length; ++y) {
					lifeLookup[y][creepIndex][x] = waveList[y].life
							* waveList[y].creepsPerWave;
					creepCountLookup[y][creepIndex][x] = waveList[y].creepsPerWave;
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		// Rows -3 to -1 are headers: scenario with slot and difficulty, then creep type with base
		// life to two decimals, then the difficulty repeated. From row 0 on, each cell pair is
		// total life followed by creep count.
		for (int i = -3; i < lifeLookup.length; ++i) {
			sb.append("LIFEPRINT");
			sb.append(" ");
			sb.append(i);
			sb.append(" ");
			for (int creepIndex = 0; creepIndex < CreepType.values().length; ++creepIndex) {

				CreepType c = CreepType.values()[creepIndex];
				for (int levelIndex = 0; levelIndex < levels.length; ++levelIndex) {
					String s1;
					String s2;
					switch (i) {
					case -3:
						s1 = getScenarioForDifficulty(levels[levelIndex]).toString();
						if (levels[levelIndex] < 0 || levels[levelIndex] >= ScenarioCatalog.totalWaves) {
							throw new IllegalArgumentException("Difficulty does not exists: "
									+ levels[levelIndex]);
						}
						s2 = "l" + scenarioIndexByDifficulty[levels[levelIndex]] + ",d"
								+ levels[levelIndex];
						break;
					case -2:
						s1 = c.toString();
						s2 = String.format(Locale.US, "%1.2f",
								CreepBalance.lifeBase(levels[levelIndex], 0));
						break;
					case -1:
						s2 = s1 = "" + levels[levelIndex];
						break;
					default:
						s1 = "" + lifeLookup[i][creepIndex][levelIndex];
						s2 = "" + creepCountLookup[i][creepIndex][levelIndex];
						break;

					}
					sb.append(s1);
					sb.append(" ");
					sb.append(s2);
					sb.append(" ");
				}
			}
			Log.w("GameLog", sb.toString());
			sb.setLength(0);
		}
		Log.w("GameLog", "LIFEPRINT Version " + GameConstants.versionCode);
	}

	/**
	 * Produces one Wave per sequence entry, plus a trailing queen Wave when a queen is given.
	 * Every eighth wave (index 7, 15, …) is a boss.
	 */
	public static Wave[] buildCreepStats(CreepType[] creepTypes,
			int levelNumber, Queen queen, ScenarioSubType subType) {
		boolean appendQueen = queen != null;
		Wave[] wave = new Wave[appendQueen ? creepTypes.length + 1 : creepTypes.length];
		for (int i = 0; i < creepTypes.length; ++i) {
			final CreepType creepType = creepTypes[i];
			final int waveCounter = CreepBalance.waveIndex(levelNumber, i);
			final boolean boss = (i % 8) == 7;
			float speedMultiplier = CreepBalance.speedMultiplier(i, levelNumber);
			int creepCountPerWave = CreepBalance.creepsPerWave(creepType, boss);
			// The tier rises every seven wave counters: counters 1–7 give tier 1 and 8–14 give
			// tier 2. Counter 0 also gives tier 1, since -1/7 truncates to 0. A boss at counter 7
			// earns 20 gold, doubled to 40.
			int waveTier = (((waveCounter - 1) * 1 / 7) + 1);
			int waveGold = (20 * waveTier);
			// A boss at index 15 whose counter differs from its index is doubled once more.
			if (waveCounter != i && (boss) && i == 15) {
				waveGold *= 2;
			}
			waveGold *= (boss ? 2 : 1);
			// Gold is split with integer division over the count before speed scaling, so
			// creepsPerWave must not be zero.
			int goldPerCreep = waveGold / (creepCountPerWave);
			int life = (int) CreepBalance.creepLife(levelNumber, i, creepType,
					boss, false, creepCountPerWave, subType);
			int totalCreeps = Math.max(1, Math.round(creepCountPerWave * speedMultiplier));
			wave[i] = new Wave(i, creepType, boss, totalCreeps, life,
					goldPerCreep, false);
		}
		if (appendQueen) {
			// The queen's entry is the last one. It uses the queen's own base difficulty at that
			// difficulty's final wave, as a single creep worth no gold, with the last flag set.
			int queenCreepNumber = wave.length - 1;
			int queenLevel = queen.difficultyToBaseLifeOn;
			CreepType queenCreep = queen.creepType;
			int waveNumber = CreepBalance.maxWaveFor(queenLevel) - 1;
			int life = (int) CreepBalance.creepLife(queenLevel, waveNumber,
					queenCreep, false, true, 1, ScenarioSubType.Normal);
			wave[queenCreepNumber] = new Wave(waveNumber, queenCreep, false, 1,
					life, 0, true);
		}
		return wave;
	}
}
