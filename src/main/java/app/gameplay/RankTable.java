/*
 * Holds rank score thresholds, their percentiles and a top score. Every method is synchronized, so
 * one thread can fill or clear the table while others query it. Queries fall back to -1,
 * "Unavailable" or 100 when there is no data or the rank index is out of range.
 */
package app.gameplay;

import java.util.Arrays;

/**
 * Fail-friendly container for rank information and helper functions to query the data.
 */
public final class RankTable
{
	private int[] ranks;
	private int[] percentiles;
	private boolean hasData;
	/**
	 * Integer.MAX_VALUE whenever the table holds no data, both initially and after clear.
	 */
	private int topScore = Integer.MAX_VALUE;

	public synchronized void setData(int[] ranks, int[] percentiles, int topScore)
	{
		// Empty arrays pass this check, giving hasData true with zero ranks.
		if (ranks == null || percentiles == null || ranks.length != percentiles.length || topScore < 0)
		{
			throw new IllegalArgumentException("Invalid data set for ranks: (ranks, percentiles, topscore)=(" //$NON-NLS-1$ //$NON-NLS-2$
				+ Arrays.toString(ranks) + "," + Arrays.toString(percentiles) + "," + topScore + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		this.ranks = ranks;
		this.percentiles = percentiles;
		this.topScore = topScore;
		hasData = true;
	}

	public synchronized void clear()
	{
		topScore = Integer.MAX_VALUE;
		ranks = null;
		percentiles = null;
		hasData = false;
	}

	public synchronized int rankFor(int score)
	{
		if (!hasData)
		{
			return -1;
		}

		// Returns the index before the first threshold above the score. With ranks [0,1000,5000],
		// a score of 3000 gives 1, -5 gives 0, and 9000 falls through to 2.
		for (int i = 0; i < ranks.length; ++i)
		{
			if (score < ranks[i])
			{
				return Math.max(i - 1, 0);
			}
		}
		return ranks.length - 1;
	}

	public synchronized String getLabel(int rank)
	{
		if (!hasData)
		{
			return "Unavailable"; //$NON-NLS-1$
		}
		if (rank < 0 || rank >= ranks.length)
		{
			return "Unavailable"; //$NON-NLS-1$
		}
		// GameConstants.rankTitles needs at least ranks.length entries.
		return GameConstants.rankTitles[rank];
	}

	public synchronized int getPercentile(int rank)
	{
		if (!hasData)
		{
			return 100;
		}
		if (rank < 0 || rank >= ranks.length)
		{
			return 100;
		}
		// Stored percentiles are flipped, so a stored 10 is returned as 90.
		return 100 - percentiles[rank];
	}

	public synchronized int getFirstRank()
	{
		if (!hasData)
		{
			return -1;
		}
		for (int i = 0; i < ranks.length; i++)
		{
			// Skips zero and negative thresholds and returns the first positive one, or -1 if
			// there is none.
			if (ranks[i] > 0)
			{
				return ranks[i];
			}
		}
		return -1;
	}

	public synchronized boolean isTopRank(int rank)
	{
		return hasData && rank == ranks.length - 1;
	}

	public synchronized boolean hasData()
	{
		return hasData;
	}
}
