/*
 * Builds a GET URL from the fields of a DetailedTdStats object and requests it, discarding the
 * response. run() appends each stat as a query parameter and, unless an online property turns it
 * off, the URL-encoded recording capped at 7000 characters. It then replaces spaces with '+',
 * appends the output of HighscoreRequest.sign computed over the whole string, and calls
 * RemoteListTask.readUrl. IOExceptions are swallowed; other exceptions are logged only when
 * DebugFlags.logEnabled is set.
 */
package app.gameplay;

import android.util.Log;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;

import java.io.IOException;
import java.net.URL;

/**
 * Submits detailed statistics of a game to the highscore server.
 * <p>This is a rather slow operation that should be ran in background (a.k.a. AsyncTask)</p>
 */
public final class DetailedTdStatsSubmitTask implements Runnable
{
	final SubmitEventForDetailedTDStatistics statistics;
	private final DetailedTdStats stats;
	
	public DetailedTdStatsSubmitTask(SubmitEventForDetailedTDStatistics statistics, DetailedTdStats stats)
	{
		this.statistics = statistics;
		this.stats = stats;
	}

	@Override
	public void run()
	{
		String params = "http://scores.example/highscore/php/submitEventForDetailedTDStatistics.php?"; //$NON-NLS-1$

		params += "&versionCode=" + stats.versionCode;  //$NON-NLS-1$
		params += "&playerId=" + stats.playerId; //$NON-NLS-1$
		
		params += "&firstSeenVersionCode=" + stats.firstSeenVersionCode;  //$NON-NLS-1$
		
		params += "&waveReached=" + stats.waveReached;  //$NON-NLS-1$
		
		params += "&creepTypesEscaped=" + HighscoreRequest.urlEncode(stats.creepTypesEscaped);  //$NON-NLS-1$
		params += "&numberOfTowersBuilt=" + stats.numberOfTowersBuilt;  //$NON-NLS-1$
		params += "&moneyPercentageSpentOnUpgrades=" + stats.moneyPercentageSpentOnUpgrades;  //$NON-NLS-1$
		params += "&difficulty=" + stats.difficulty;  //$NON-NLS-1$
		params += "&moneyRemaining=" + stats.moneyRemaining;  //$NON-NLS-1$
		
		// The enum is sent as its ordinal, so reordering the CompletionStatus constants changes
		// the numbers the server receives.
		params += "&completionStatus=" + stats.completionStatus.ordinal();  //$NON-NLS-1$
		params += "&coinsInBank=" + stats.coinsInBank;  //$NON-NLS-1$
		params += "&coinsSpentOnUpgrades=" + stats.coinsSpentOnUpgrades;  //$NON-NLS-1$
		params += "&purchasedUpgrades=" + stats.purchasedUpgrades;  //$NON-NLS-1$
		params += "&hasSeenHint=" + stats.hasSeenHint;  //$NON-NLS-1$		
		params += "&scenarioType=" + stats.scenarioType;  //$NON-NLS-1$
		params += "&sst=" + stats.sst;
		params += "&gameTimeSeconds=" + stats.gameTimeSeconds;
		params += "&queenStatus=" + stats.queenStatus;
		params += "&queenDifficulty=" + stats.queenDifficulty;

		// The property defaults to false, so the recording is sent unless the online property is
		// explicitly true.
		boolean disableRecordingSubmit = statistics.properties.getBooleanProperty("prop.detailedreportingfrequency.disablerecording", false);
		if (!disableRecordingSubmit)
		{
			String enc = HighscoreRequest.urlEncode(stats.recording);
			// The cap applies to the already encoded text; for example, a 9000-character encoding
			// keeps only its first 7000 characters.
			if (enc.length() >= 7000)
			{
				enc = enc.substring(0, 7000);
			}
			params += ("&recording=" + enc);

		}

		// Spaces are replaced before signing so the signature is computed over exactly the string
		// that becomes the URL.
		params = params.replace(' ', '+');
		// The signature covers everything appended so far, so any parameter added after this line
		// would not be included in it.
		params += HighscoreRequest.sign(params);
		URL url;
		try
		{
			url = new URL(params);
			RemoteListTask.readUrl(url);
		}
		catch (IOException e)
		{
			// do nothing
		}
		catch (Exception e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("GameStudio", "Url: " + params, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
