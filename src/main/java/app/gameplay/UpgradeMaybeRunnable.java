/*
 * Opens the market listing named by the packagename_fullversion string resource, then reports the
 * upgrade-maybe event with count 1.
 */
package app.gameplay;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;

public final class UpgradeMaybeRunnable
  implements Runnable
{
  final TowerDefenseActivity activity;
  
  public UpgradeMaybeRunnable(TowerDefenseActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    MarketLauncher.openMarketById(this.activity, R.string.packagename_fullversion);
    new EventReporter().reportEvent("TdUpgradeMaybe", 1);
  }
}
