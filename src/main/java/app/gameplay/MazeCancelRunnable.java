/*
 * Cancels the given maze download task when run.
 */
package app.gameplay;

public final class MazeCancelRunnable implements Runnable
{
	final MazeDownloadTask task;
	
	public MazeCancelRunnable(MazeDownloadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.cancel();
	}
	
}
