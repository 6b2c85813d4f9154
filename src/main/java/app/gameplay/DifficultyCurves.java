/*
 * Builds reward tables for levels once. initialize samples difficulty curves into integer rows and
 * counts how often each difficulty (row value plus column offset) appears. It then walks the
 * distinct difficulties in ascending order, cutting the wave range into spans whose summed tower
 * strengths become per-entry rewards. fillTable copies those rewards into the shared static
 * levelTables and fixedTable, which stay unfilled until initialize has run.
 */
package app.gameplay;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multiset;
import com.google.common.collect.TreeMultiset;

import java.util.Map;

public final class DifficultyCurves
{
	private static boolean initialized = false;
	
	/**
	 * Samples the curve at every integer x from the first point's x, which must be 1, to the last
	 * point's x, truncating each value; the first two points must rise. For (1,5)..(5,80) the
	 * result has 5 entries.
	 */
	private static int[] sampleCurve(Vector2... points)
	{
		int from = (int)points[0].x, to = (int)points[points.length - 1].x;
		Assertions.assertTrue(from == 1);
		Assertions.assertTrue(points[0].y < points[1].y);
		int[] ret = new int[to - from + 1];
		for (int i = 0; i < ret.length; i++)
		{
			ret[i] = (int)MathUtils.interpolateCurve(i + from, points, false);
		}
		return ret;
	}

	private static Vector2 createPoint(int x, int y)
	{
		Vector2 v = new Vector2(x, y);
		return v;
	}

	public static final int[][][] levelTables = new int[5][3][];
	public static final int[][] fixedTable = new int[3][];

	public static void initialize()
	{
		// Each offset is added to every level-row difficulty, and index i of this array fills
		// levelTables[i], so its length matches the five level tables.
		final int[] levelColumns = {0, 0, 0, 5, 30}; 

		int[] nearby = DifficultyCurves.sampleCurve(createPoint(1, 5), createPoint(5, 80));
		int[] mid = DifficultyCurves.sampleCurve(createPoint(1, 20), createPoint(3, 60));
		int[] faraway = DifficultyCurves.sampleCurve(createPoint(1, 0), createPoint(10, 45));
		int[] special = DifficultyCurves.sampleCurve(createPoint(1, 0), createPoint(15, 30));
		
		final int[][] levelRows = {
				nearby,
				mid,
				{20, 35, 60}
		};

		final int[][] fixedRows = {
			faraway,
			special, 
			{10, 40, 60, 80}
		};

		if (initialized) return;
		initialized = true;
		
		Vector2 oldRange = new Vector2(), newRange = new Vector2();

		// Total number of table entries
		int count = 0;
		// With rows of 5, 3 and 3 entries the level rows give 11 × 5 = 55 entries, and the fixed
		// rows give 10 + 15 + 4 = 29, so count is 84.
		for (int[] subarray : levelRows) count += subarray.length * levelColumns.length;
		for (int[] subarray : fixedRows) count += subarray.length;
		
		// Counts how often each difficulty occurs in the tables
		final Multiset<Integer> diffs = TreeMultiset.create();

		for (int[] subarray : levelRows)
		{
			for (int difficulty : subarray)
			{
				for (int column : levelColumns) 
				{
					diffs.add(difficulty + column);
				}
			}
		}
		
		for (int[] subarray : fixedRows)
		{
			for (int difficulty : subarray)
			{
				diffs.add(difficulty);
			}
		}
		
		final int[] strengths = new int[ScenarioCatalog.totalWaves];
		{
			for (int i = 0; i < strengths.length; i++)
			{
				strengths[i] = WaveStrength.towerStrength(i);
				if (strengths[i] == 0) throw new IllegalStateException("Zero reward at difficulty " + i);
			}
		}
		
		// Share of the whole range taken by a single table entry
		float knowledgePerTowerStrength = ScenarioCatalog.totalWaves / (float)count;
		
		oldRange.set(0, 0);
		newRange.set(ScenarioCatalog.totalWaves, ScenarioCatalog.totalWaves);
		float cumulativeKnowledge = 0.0f;
		
		final float power = 1.4f;
		
		ImmutableMap<Integer, Float> maxTowerStrengths;
		{
			ImmutableMap.Builder<Integer, Float> builder = ImmutableMap.builder();
			
			// TreeMultiset yields distinct difficulties in ascending order, so each cut point
			// grows with difficulty, and a difficulty that occurs more often advances the
			// cumulative share further. Math.min stops float rounding from pushing past totalWaves
			// after the last entry.
			for (Multiset.Entry<Integer> entry : diffs.entrySet())
			{
				Assertions.assertTrue(entry.getCount() > 0);
				
				cumulativeKnowledge = Math.min(ScenarioCatalog.totalWaves, cumulativeKnowledge + entry.getCount() * knowledgePerTowerStrength);
				
				float maxTowerStrength = MathUtils.interpolatePow(cumulativeKnowledge, oldRange, newRange, power);
				
				builder.put(entry.getElement(), maxTowerStrength);					
			}
			
			maxTowerStrengths = builder.build();
			
			// Exactly one difficulty should reach the maximum
			boolean found = false;
			for (Map.Entry<Integer, Float> i : maxTowerStrengths.entrySet())
			{
				if (i.getValue() >= ScenarioCatalog.totalWaves - 0.001f)
				{
					if (found) Assertions.failWithObject("Too many max difficulties", maxTowerStrengths.toString());
					found = true;
				}
			}
			if (!found) Assertions.failWithObject("No max difficulties at 100", maxTowerStrengths.toString());

		}
		
		ImmutableMap<Integer, Integer> difficulties;
		{
			ImmutableMap.Builder<Integer, Integer> difficultiesBuilder = ImmutableMap.builder();

			// Sum the per-level values covered by each difficulty's range
			float difficultyInput = strengths[0];
			float currentValue = 0.0f;
			int currentTower = 1;

			for (Map.Entry<Integer, Float> i : maxTowerStrengths.entrySet())
			{
				float maxTowerStrength = i.getValue();
				
				float sum = 0.0f;
				// Whole waves below the cut are summed, each step loading the next wave's
				// strength. With cuts 2.5 then 4, the first span gets s0 + s1 + 0.5·s2 and leaves
				// 0.5·s2 in difficultyInput; the second span adds that remainder, then s3, as
				// currentValue goes 2.5 → 3 → 4.
				while (currentValue < (int)maxTowerStrength && currentTower < ScenarioCatalog.totalWaves)
				{
					sum += difficultyInput;
					
					difficultyInput = strengths[currentTower];									
					currentValue = (int)currentValue + 1;
					currentTower++;
				}
				
				Assertions.assertTrue(currentValue <= maxTowerStrength);
				Assertions.assertTrue(difficultyInput > 0.0f);
				
				if (currentValue < maxTowerStrength)
				{
					// Partial step up to maxTowerStrength
					float offset = maxTowerStrength - currentValue;
					Assertions.assertTrue(offset < 1 || (offset == 1 && currentTower == ScenarioCatalog.totalWaves));
					float offsetSize = offset * strengths[currentTower - 1];
					sum += offsetSize;
					difficultyInput -= offsetSize;  // The rest of this step belongs to the next range
					
					currentValue = maxTowerStrength;
				}
				
				Assertions.assertTrue(sum > 0.0f);

				// Dividing by the occurrence count shares the span's value among all table entries
				// with this difficulty.
				float gold = sum / diffs.count(i.getKey());
				
				difficultiesBuilder.put(i.getKey(), roundToNice(gold));
			}

			difficulties = difficultiesBuilder.build();
		}
		
		// Level table i uses offset levelColumns[i] with a floor of 40; the fixed table uses no
		// offset and a floor of 20.
		for (int downHill = 0; downHill < levelTables.length; downHill++)
		{
			fillTable(diffs, maxTowerStrengths, difficulties, levelTables[downHill], levelRows, levelColumns[downHill], 40);
		}
		
		fillTable(diffs, maxTowerStrengths, difficulties, fixedTable, fixedRows, 0, 20);
	}

	
	/**
	 * Replaces each row of table with a new array as long as the matching difficulty row, storing
	 * the rounded reward for row value plus offset, raised to defaultValue if smaller. Every key
	 * looked up here was added to diffs in initialize, so the map lookups find it.
	 */
	private static void fillTable(Multiset<Integer> diffs, Map<Integer, Float> maxTowerStrengths, ImmutableMap<Integer, Integer> difficulties, int[][] table, int[][] difficultyRows, int difficultyOffset, int defaultValue)
	{
		for (int j = 0; j < table.length; j++)
		{
			// New table for this row 
			table[j] = new int[difficultyRows[j].length];
			for (int level = 0; level < table[j].length; level++)
			{
				int originalDifficulty = difficultyRows[j][level];
				int actualDifficulty = originalDifficulty + difficultyOffset;

				int difficulty = difficulties.get(actualDifficulty);

				if (difficulty < defaultValue) difficulty = defaultValue;  // Apply the minimum value
				
				float tower = maxTowerStrengths.get(actualDifficulty);
				int count = diffs.count(actualDifficulty);

				table[j][level] = difficulty;
			}
		}
	}

	/**
	 * Rounds to 1 up to 5, to 5 below 100, and otherwise to 5 times the power of ten divided out
	 * to bring the value under 1000: 47 gives 45, and 1234 gives 50 × round(24.68) = 1250.
	 */
	private static int roundToNice(float value)
	{
		int base = 1;		
		if (5 < value && value < 100) base = 5;
		else
		{
			float mutableValue = value;
			while (mutableValue >= 1000)
			{
				mutableValue /= 10;
				base *= 10;
			}
			if (mutableValue >= 100) base *= 5;
		}
		return base * Math.round(value / base);
	}
}
