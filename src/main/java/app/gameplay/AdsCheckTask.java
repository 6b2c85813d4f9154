/*
 * Background task whose runInBackground step calls onDestroy on the switcher's game host thread
 * manager and returns null; its pre-start step takes no action.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

public final class AdsCheckTask extends BackgroundTask
{

	final MasterViewSwitcher switcher;

	public AdsCheckTask(MasterViewSwitcher switcher)
	{
		super();
		this.switcher = switcher;
	}

	@Override
	protected final Object runInBackground(Object... first)
	{
		switcher.gameHost.threadManager.onDestroy();
		return null;
	}

	@Override
	public final void onResult(Object result)
	{
		if(!switcher.activity.isFinishing())
		{
		}
	}

	@Override
	protected final void onPreStart()
	{}
}
