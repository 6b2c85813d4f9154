/*
 * Adds the keep-screen-on flag to the host activity's window, so the display does not sleep while
 * that window is visible.
 */
package app.gameplay;

import android.view.WindowManager;

final class KeepScreenOnRunnable implements Runnable
{
	final ActivityStateListener host;

	KeepScreenOnRunnable(final ActivityStateListener host)
	{
		this.host = host;
	}

	@Override
	public final void run()
	{
		this.host.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
