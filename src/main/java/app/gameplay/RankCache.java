/*
 * Process-wide cache of per-map rank tables and of highscore requests, sized from the screen at
 * first use. getRanks returns a map's table at once, filled from saved preferences or bundled
 * static data. When that parse does not succeed, or the saved copy is over a week old, it starts a
 * RankFetcher against the rank query URL to refresh the table.
 */
package app.gameplay;

import android.util.Log;

import com.google.common.collect.Maps;

import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.StaticRankCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class RankCache {
	final int width;
	final int height;
	public final HashMap requests;
	private final HashMap ranks;

	private static RankCache instance;

	private RankCache(int width, int height) {
		requests= Maps.newHashMap();
		ranks= Maps.newHashMap();
		this.width= width;
		this.height= height;
	}

	public final RankTable getRanks(int mapId) {
		RankTable ranks= (RankTable) this.ranks.get(mapId);
		
		// The new table is stored before any loading, so a second call for the same map returns it
		// instead of starting another fetch.
		if (ranks == null)
		{
			ranks= new RankTable();
			this.ranks.put(mapId, ranks);

			boolean skipFetch= false;
			String data = HighscorePreferenceManager.getCachedRanks(mapId);
			// Only an empty saved string falls back to the static data; a null from preferences
			// skips parsing entirely.
			if ("".equals(data))
			{
				data= (String) StaticRankCache.rankCache.get(mapId);
			}
			if (data != null && data.length() > 0) {
				// parseRanks sets skipFetch, so a parse that returns false forces a fetch.
				skipFetch= RankFetcher.parseRanks(ranks, data);
			}
			Date cachedDate = HighscorePreferenceManager.getCachedRanksDate(mapId);
			// A week is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int.
			long diff = Calendar.getInstance().getTimeInMillis() - cachedDate.getTime();

			// refetch when nothing usable is cached or the cache is older than a week
			if (!skipFetch || diff > 1000 * 60 * 60 * 24 * 7)
			{
				String params = HighscoreRequest.buildParams(mapId, width, height);
				// Uses the same parameter fragment as highscore queries and asks for 4 ranks.
				String url = "http://scores.example/highscore/php/getRanks.php?"+params+ "&numberOfRanks=4";
				try
				{
					URL fetchUrl = new URL(url);
					RankFetcher fetch= new RankFetcher(ranks,fetchUrl, mapId);
					fetch.start();
				}
				catch (MalformedURLException e)
				{
					Log.e("GameStudio", "" + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return ranks;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; width and height are read from
	 * ScreenInfo only at that moment and are final afterwards.
	 */
	public static synchronized RankCache getInstance()
	{
		if (instance == null)
		{
			instance= new RankCache(ScreenInfo.getWidth(), ScreenInfo.getHeight());
		}
		return instance;
	}
}
