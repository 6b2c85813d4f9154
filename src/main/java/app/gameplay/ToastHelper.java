/*
 * Posts toast runnables to the activity's UI thread, so both methods can be called from any
 * thread; showToast also credits the coins.
 */
package app.gameplay;

import dk.lantevik.views.GameActivity;

public final class ToastHelper
{
	public static void showToast(final GameActivity activity, final int coins)
	{
		activity.runOnUiThread(new CoinsToastRunnable(activity, coins));
	}
    
    public static void showMessage(final GameActivity activity, final String message, final boolean longDuration)
    {
            activity.runOnUiThread(new HelpToastRunnable(activity, message, longDuration));
    }
}
