/*
 * Opens the market page for the activity, then reports the review-from-dialog event with count 1
 * through a new EventReporter.
 */
package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

public final class ReviewGameRunnable
  implements Runnable
{
  final TowerDefenseActivity activity;
  
  public ReviewGameRunnable(TowerDefenseActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    MarketLauncher.openMarket(this.activity);
    new EventReporter().reportEvent("TdRevwFromDialogNoRwd", 1);
  }
}
