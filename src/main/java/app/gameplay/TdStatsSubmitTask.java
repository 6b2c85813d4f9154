/*
 * Sends the per-creep stats of one game to the server as a GET request. run() adds typeId, stat
 * and a scaled count as array parameters for each creep with a nonzero count, then the version
 * code and difficulty. It replaces spaces with '+', appends the signature and reads the URL,
 * swallowing IOExceptions.
 */
package app.gameplay;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

/**
 * Submits to the server statistics of how well the player prevented each creep from leaving the maze.
 */
final class TdStatsSubmitTask implements Runnable
{
	final TdStatsReporter owner;
	
	private final CreepStat[] creeps;
	private final int frequency;
	private final int difficulty;

	public TdStatsSubmitTask(TdStatsReporter owner, CreepStat[] stats, int difficulty, int frequency)
	{
		this.owner = owner;
		this.creeps = stats;
		this.frequency = frequency;
		this.difficulty = difficulty;
	}

	@Override
	public void run()
	{
		String params = "http://scores.example/highscore/php/submitEventForTDStatistics.php?"; //$NON-NLS-1$
		for (int i = 0; i < creeps.length; i++)
		{
			// Creeps with a zero count are skipped, so an all-zero array sends only the version
			// code and difficulty.
			if (creeps[i].count == 0)
			{
				continue;
			}
			params += "&e[]=" + creeps[i].typeId;  //$NON-NLS-1$
			params += "&s[]=" + creeps[i].stat; //$NON-NLS-1$
			// The count is scaled by the sampling frequency; 3 creeps sampled at 1 in 20 are sent
			// as 60.
			params += "&n[]=" + creeps[i].count * frequency; //$NON-NLS-1$
		}

		// Adding version code
		try
		{
			Activity context = Engine.activity;
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			params += "&versionCode=" + versionCode; //$NON-NLS-1$
			// Difficulty sits inside the same try, so a failed version lookup also leaves out the
			// difficulty parameter.
			params += "&difficulty=" + difficulty; //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		params = params.replace(' ', '+');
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
