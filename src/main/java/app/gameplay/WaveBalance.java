/*
 * Holds one difficulty level's start life and per-segment growth factors, which
 * CreepBalance.lifeBase reads. computeGrowth turns checkpoint life values, one for each
 * CreepBalance.waveThresholds entry, into per-wave geometric rates. The blending constructor
 * interpolates two rows by level and recomputes the factors.
 */
package app.gameplay;

final class WaveBalance {
	
	public final float startValue;
	public final int level;
	public final float[] lifePoints;
	public final float[] growthFactors;
	private void computeGrowth(float[] lifep) {
        Assertions.assertMessage(lifep != null, "null lifep");
        Assertions.assertMessage(CreepBalance.waveThresholds != null, "null INCREASE_FACTORS_WAVE_NO");
        Assertions.assertTrue(CreepBalance.waveThresholds.length == lifep.length);
        float previousLife = 1;
        int previousWave = 1;
        for (int i = 0; i < CreepBalance.waveThresholds.length; i++) {
            int waveCount = CreepBalance.waveThresholds[i] - previousWave;
			float lifeIncrease = lifep[i];
			float ratio = lifeIncrease / previousLife;
			// Each factor is the waveCount-th root of the ratio between checkpoints, starting from
			// a life of 1 at wave 1. For example, lifep[0] = 3 over 7 waves gives about 1.17, and
			// 8 after 3 over the next 8 waves gives about 1.13.
			float waveGrowth = (float) Math.pow(Math.E, Math.log(ratio) / (float) waveCount);
			growthFactors[i] = waveGrowth;
			previousWave = CreepBalance.waveThresholds[i];
			previousLife = lifeIncrease;
		}
	}

	public WaveBalance(int level, float startValue, float[] lifep) {
		this.startValue = startValue;
		this.level = level;
		this.lifePoints = lifep;
		// growthFactors must be allocated before computeGrowth writes into it.
		growthFactors = new float[lifep.length];
		computeGrowth(lifep);
	}
	
	public WaveBalance(WaveBalance lower, WaveBalance higher, int difficulty) {
		this.level = difficulty;
		Vector2 l = new Vector2(lower.level, lower.startValue);
		Vector2 u = new Vector2(higher.level, higher.startValue);
		this.startValue = MathUtils.interpolateClampedX(difficulty, l, u);
		growthFactors = new float[lower.growthFactors.length];
        lifePoints = new float[lower.growthFactors.length];
		// Blends each checkpoint life value at the difficulty, then derives growth factors from
		// the blended checkpoints.
		if (lower.lifePoints != null) {
			Assertions.assertTrue(lower.growthFactors.length == higher.growthFactors.length);
			for (int i = 0; i < lifePoints.length; i++) {
			    l.y = lower.lifePoints[i];
			    u.y = higher.lifePoints[i];
			    float lifePoint = MathUtils.interpolateClampedX(difficulty, l, u);
			    lifePoints[i] = lifePoint;
			}
			computeGrowth(lifePoints);
		} else {
		    for (int i = 0; i < lifePoints.length; i++) {
		        l.y = lower.growthFactors[i];
                u.y = higher.growthFactors[i];
                float growthFactor = MathUtils.interpolateClampedX(difficulty, l, u);
                growthFactors[i] = growthFactor;
            }
        }
	}
}
