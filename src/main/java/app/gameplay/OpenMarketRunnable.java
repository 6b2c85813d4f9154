/*
 * Logs a coin-lock market event, then opens the market listing whose package name comes from the
 * packagename_fullversion string resource.
 */
package app.gameplay;

import com.privemex.tdfull2.R;

import dk.lantevik.views.GameActivity;

public final class OpenMarketRunnable
  implements Runnable
{
  final GameActivity activity;
  
  public OpenMarketRunnable(GameActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    EventLogger.logEvent("td_upgrade", "td_coinlock_goto_market", "-");
    MarketLauncher.openMarketById(this.activity, R.string.packagename_fullversion);
  }
}
