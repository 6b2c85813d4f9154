/*
 * A dialog listener for LicenseManager that opens the market page through the host's activity and
 * then finishes that activity.
 */
package app.gameplay;

import android.content.DialogInterface;

final class ExitGameListener
  implements DialogInterface.OnClickListener
{
  final LicenseManager host;
  
  ExitGameListener(LicenseManager host)
  {
    this.host = host;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    MarketLauncher.openMarket(this.host.activity);
    this.host.activity.finish();
  }
}
