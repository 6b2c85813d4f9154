/*
 * Cancels the held maze download task when its dialog is cancelled, for example by a back press.
 */
package app.gameplay;

import android.content.DialogInterface;

public final class MazeDialogCancelListener implements DialogInterface.OnCancelListener
{
	final MazeDownloadTask task;
	
	public MazeDialogCancelListener(MazeDownloadTask task)
	{
		this.task = task;
	}
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		this.task.cancel();
		
	}
}
