/*
 * Attaches itself to a maze download task passed in as a result, marking the task ready so that
 * its result handling acts on the outcome. The task is also kept in one static slot, which isDone
 * cancels and clears before hiding the campaign view.
 */
package app.gameplay;

import android.os.AsyncTask;
import android.util.Log;

import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MazeDownloadCallback extends ResultCallback
{
	final MasterViewSwitcher switcher;

	public MazeDownloadCallback(MasterViewSwitcher switcher)
	{
		this.switcher = switcher;
	}
	
	private static MazeDownloadTask currentTask;
	
	@Override
	public final void onResult(Object input)
	{
		final MazeDownloadTask task = (MazeDownloadTask)input;
		currentTask = task;
		Log.w("PriveMex", "Maze Download: setStartGameWhenReady");
		task.callback = this;
		task.ready = true;

		// If the download has already finished, its result is read now with a zero wait; otherwise
		// the task's own result step runs later and finds ready already set.
		final boolean finished = task.task.getStatus() == AsyncTask.Status.FINISHED;
		
		// An already finished download is handled right away
		if(finished)
		{
			try
			{
				final StringBuffer result = (StringBuffer)task.task.get(0, TimeUnit.MILLISECONDS);
				task.handleResult(result);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException("Interrupted", e);
			}
			catch (ExecutionException e)
			{
				throw new IllegalStateException("Execution", e);
			}
			catch(TimeoutException e2)
			{
				throw new IllegalStateException("TimeoutExecution", e2);
			}
		}
	}

	@Override
	public final void start()
	{
	}

	@Override
	public final boolean isDone()
	{
		// Needs onResult to have run first, since currentTask starts as null and is cleared here.
		currentTask.cancel();
		currentTask = null;
		switcher.hideCampaign();
		return true;
	}
	
	public static String hintPrefKey(final ScenarioType maze)
	{
		return "PREF_KEY_HAS_SEEN_HINT_MAZE2" + maze;
	}
}
