/*
 * Decides whether to send a batch of per-creep stats. It takes the largest online frequency among
 * tags of the form "difficulty.typeId" (for example "2.5"), defaulting to 1, and with a 1-in-that
 * chance runs a TdStatsSubmitTask in the background.
 */
package app.gameplay;

import dk.lantevik.androidapi11.AsyncTaskSdk11;
import dk.lantevik.util.XorShiftRandom;

public final class TdStatsReporter
{
	public void reportCreepStats(CreepStat[] stats, int difficulty)
	{
		int prob = 1;
		for (int i = 0; i < stats.length; ++i)
		{
			CreepStat stat = stats[i];
			String tag = difficulty + "." + stat.typeId;
			prob = Math.max(prob, EventReporter.getEventFrequency(tag, 1));
		}

		// submit with a chance of 1 in prob
		if (XorShiftRandom.instance.nextInt(prob) == 0)
		{
			AsyncTaskSdk11.execute(new TdStatsSubmitTask(this, stats, difficulty, prob));
		}
	}
}
