/*
 * Result callback whose result and start steps take no action; isDone hides the campaign view
 * through the switcher and always reports completion.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

public final class MazeCallbackNoop extends ResultCallback
{
	private final MasterViewSwitcher switcher;

	public MazeCallbackNoop(MasterViewSwitcher switcher)
	{
		this.switcher = switcher;
	}

	@Override
	public final void onResult(Object result)
	{}

	@Override
	public final void start()
	{}

	@Override
	public final boolean isDone()
	{
		switcher.hideCampaign();
		return true;
	}
}
