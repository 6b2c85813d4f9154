/*
 * When run, hides the campaign view through the activity's view switcher.
 */
package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

public final class ShowMainMenuRunnable implements Runnable
{
	final TowerDefenseActivity activity;
	
	public ShowMainMenuRunnable(TowerDefenseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void run()
	{
		this.activity.viewSwitcher.hideCampaign();
	}
}
