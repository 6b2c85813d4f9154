package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

/**
 * Runs the same game preparation as GameStartTask in the background, but changes no panel before
 * or after.
 */
public final class AdsCheckTask extends BackgroundTask
{

	final MasterViewSwitcher switcher;

	public AdsCheckTask(MasterViewSwitcher switcher)
	{
		super();
		this.switcher = switcher;
	}

	@Override
	protected final Object doInBackground(Object[] first)
	{
		switcher.gameHost.game.prepare();
		return null;
	}

	@Override
	protected final void onResult(Object result)
	{
		if(!switcher.activity.isFinishing())
		{
		}
	}

	@Override
	protected final void onPreStart()
	{}
}
