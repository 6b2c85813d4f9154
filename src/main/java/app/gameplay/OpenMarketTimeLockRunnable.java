/*
 * Logs the time-lock market event, then opens the market listing whose package name is given by
 * the packagename_fullversion string resource.
 */
package app.gameplay;

import com.privemex.tdfull2.R;

import dk.lantevik.views.GameActivity;

public final class OpenMarketTimeLockRunnable
  implements Runnable
{
  final GameActivity activity;
  
  public OpenMarketTimeLockRunnable(GameActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventLogger.logEvent("td_upgrade", "td_timelock_goto_market", "-");
    MarketLauncher.openMarketById(this.activity, R.string.packagename_fullversion);
  }
}
