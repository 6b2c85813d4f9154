/*
 * Opens the market page for the activity, then reports the rated-from-dialog event with count 1
 * through a new EventReporter.
 */
package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

public final class RateGameRunnable
  implements Runnable
{
  final TowerDefenseActivity activity;
  
  public RateGameRunnable(TowerDefenseActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    MarketLauncher.openMarket(this.activity);
    new EventReporter().reportEvent("TDRATEDFROMDIALOGNoRwd", 1);
  }
}
