/*
 * Rebuilds the shop view on run unless the activity is finishing; while it is paused, the task
 * reposts itself to run again on resume.
 */
package app.gameplay;

import com.privemex.tdfull2.shop.ShopActivity;

public final class ShopRefreshTask
        implements Runnable
{

	final ShopActivity activity;

	public ShopRefreshTask(final ShopActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (!activity.isFinishing())
		{
			// Try again later while the activity is busy
			if (activity.isPaused())
				activity.postOnResume(this);
			else
			{
				ShopActivity.setupShopView(activity);
			}
		}
	}

}
