/*
 * When run, passes the saved-game bean given at construction to the activity's view switcher,
 * which loads that game.
 */
package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.saveresume.SavedGameBean;

public final class ResumeSavedGameRunnable implements Runnable
{
	final TowerDefenseActivity activity;
	final SavedGameBean bean;
	
	public ResumeSavedGameRunnable(TowerDefenseActivity activity, SavedGameBean bean)
	{
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public final void run()
	{
		this.activity.viewSwitcher.loadSavedGame(this.bean);
	}
}
