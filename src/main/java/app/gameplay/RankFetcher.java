/*
 * Fetches rank data on its own thread, parses it into a shared RankTable, and caches the raw reply
 * per highscore id. run() reads the URL and passes the text to parseRanks. It stores the text
 * through HighscorePreferenceManager.setCachedRanks only when parsing succeeded and the table then
 * holds data. parseRanks expects comma-separated rank/percentile pairs followed by a top score.
 */
package app.gameplay;

import android.util.Log;

import dk.lantevik.highscore.HighscorePreferenceManager;

import java.io.IOException;
import java.net.URL;

public final class RankFetcher extends Thread
{
	private final RankTable rankTable;
	private final URL url;
	private final int highscoreId;

	public RankFetcher(RankTable rankTable, URL url, int highscoreId)
	{
		this.rankTable = rankTable;
		this.url = url;
		this.highscoreId = highscoreId;
	}

	@Override
	public void run()
	{
		try
		{
			StringBuffer string = RemoteListTask.readUrl(url);
			boolean parsed = parseRanks(rankTable, string.toString());
			// A malformed number makes parseRanks clear the table and still return true, so the
			// hasData check keeps such a reply out of the cache.
			if(parsed && rankTable.hasData())
			{
				HighscorePreferenceManager.setCachedRanks(this.highscoreId, string.toString());
			}
		}
		catch (IOException e)
		{
			// do nothing
		}
		catch (Exception e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("GameStudio", "Url: " + url, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Unexpected failures, including a rejected setData, clear the table; an IOException
			// leaves the table as it was.
			rankTable.clear();
		}
	}

	/**
	 * @return false if the response reports an error, true otherwise.
	 */
	public static boolean parseRanks(RankTable rankTable, String string)
	{
		// Any occurrence of "Error" anywhere in the reply counts as a failure, before any
		// splitting.
		if (string.contains("Error")) //$NON-NLS-1$
		{
			return false;
		}

		String[] tokens = string.split(","); //$NON-NLS-1$
		if (tokens[0].equals("")) //$NON-NLS-1$
		{
			return true;
		}

		// Example: "1000,10,5000,50,9000" splits into 5 tokens, so count is (5-1)/2 = 2, ranks
		// become [1000,5000], percentiles become [10,50] and the top score is 9000.
		int count = (tokens.length - 1) / 2;
		int[] ranks = new int[count];
		int[] percentiles = new int[count];

		int topScore;
		try
		{
			int i = 0;
			int j = 0;
			// j advances twice per pair, once inside the body and once in the header, so after the
			// loop it points at the token that follows the last pair.
			for (; j < tokens.length - 1 && i < ranks.length; j++, i++)
			{
				ranks[i] = Integer.parseInt(tokens[j++].trim());
				percentiles[i] = Integer.parseInt(tokens[j].trim());
			}
			// the token after the rank/percentile pairs is the top score
			topScore = Integer.parseInt(tokens[j].trim());
		}
		catch (NumberFormatException e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("GameStudio", "Invalid number when parsing ranks");
			}
			rankTable.clear();
			// A bad number clears the table but still reports success, so callers see true with no
			// data.
			return true;
		}

		// setData throws IllegalArgumentException for a negative top score; run() catches that and
		// clears the table.
		rankTable.setData(ranks, percentiles, topScore);
		return true;
	}
}
