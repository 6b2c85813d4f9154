/*
 * Downloads player mazes for one scenario and decides what follows once the result arrives and a
 * MazeDownloadCallback has marked the task ready. A missing result hides the campaign and shows a
 * failure dialog; text that parses into at least one maze starts a maze game with the raw data;
 * otherwise the callback's isDone cancels the task and hides the campaign, and an unavailable
 * notice is shown.
 */
package app.gameplay;

import android.app.Dialog;
import android.util.Log;

import com.privemex.tdfull2.TowerDefenseActivity;

import java.text.ParseException;

public final class MazeDownloadTask extends UrlFetchTask
{

	private final Scenario difficulty;

	public MazeDownloadTask(Scenario mazeType)
	{
		this.difficulty = mazeType;
	}
	
	/**
	 * Set by MazeDownloadCallback; while it is false, a result only reaches the superclass
	 * handler.
	 */
	boolean ready;

	
	
	@Override
	public final StringBuffer fetchUrl(String... urls)
	{
		Log.w("PriveMex", "Maze Download: Do in background download ");
		final StringBuffer result = super.fetchUrl(urls);
		Log.w("PriveMex", "Maze Download: Do in background download - returning");
		return result;
	}

	@Override
	public final void onResult(final Object result)
	{
		handleResult((StringBuffer)result);
	}
	MazeDownloadCallback callback;
	
	final void handleResult(final StringBuffer result)
	{
		boolean hasPlays = false;
		Log.w("PriveMex", "Maze Download: onPostExecute");
		super.onResult(result);
		
		if(this.ready)
		{
			final MazeDownloadCallback owner = this.callback;
			final Scenario scenario = this.difficulty;
			if(result == null)
			{
				owner.switcher.hideCampaign();
				final TowerDefenseActivity activity = owner.switcher.activity;
				final DialogBuilder builder = new DialogBuilder(activity).setTitle("Failed").setMessage("Download of player mazes failed");
				final Dialog dialog = builder.setPositiveButton("OK", null).getDialog();
				builder.hideNegativeButton();
				builder.hideNeutralButton();
				dialog.show();
			}
			else
			{
				final String data = result.toString();
				try
				{
					// Parses the newline-split lines; a parse error is reported and leaves
					// hasPlays false, which leads to the unavailable path.
					if(LabyrinthScreen.parseMazes(data.split("\n")).size() > 0)
					{
						hasPlays = true;
					}
				}
				catch(ParseException | IllegalArgumentException e)
				{
					CrashHandler.reportException(new IllegalArgumentException("Bad maze-hint data for diff " + scenario.difficulty + ":" + data, e));
				}
				
				if(hasPlays)
				{
					owner.switcher.startMazeForPlayer(scenario, data);
				}
				else
				{
					owner.isDone();
					new DialogBuilder(owner.switcher.activity).setTitle("Unavailable").setMessage("Sorry, we are unable to find any plays at the moment")
						.setPositiveButton("OK", null).getDialog().show();
				}
			}
		}
	}
}
