/*
 * Before starting, shows the switcher's keep-last panel; the runInBackground step calls onDestroy
 * on the game host thread manager. On the result, if the activity is not finishing and a game is
 * running, the hidden panel is shown with no data.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

public final class GameStartTask extends BackgroundTask
{

	final MasterViewSwitcher switcher;

	public GameStartTask(MasterViewSwitcher switcher)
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
			if(switcher.gameHost.gameRunning)
			{
				MasterViewSwitcher.getHiddenPanel(switcher).show(null);
			}
		}
	}

	@Override
	protected final void onPreStart()
	{
		MasterViewSwitcher.getKeepLastPanel(switcher).show(null);
	}
}
