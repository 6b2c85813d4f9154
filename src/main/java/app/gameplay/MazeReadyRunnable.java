/*
 * When run, asks the switcher to show its ads overlay for the given maze download task.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

public final class MazeReadyRunnable implements Runnable
{
	final MasterViewSwitcher switcher;
	final MazeDownloadTask task;
	
	public MazeReadyRunnable(MasterViewSwitcher switcher, MazeDownloadTask task)
	{
		this.switcher = switcher;
		this.task = task;
	}
	@Override
	public final void run()
	{
		this.switcher.showAdsOverlay(this.task);
	}
}
