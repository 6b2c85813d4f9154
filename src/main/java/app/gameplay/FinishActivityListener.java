/*
 * A dialog listener for LicenseManager that dismisses the dialog first and then finishes the
 * host's activity.
 */
package app.gameplay;

import android.content.DialogInterface;

final class FinishActivityListener
  implements DialogInterface.OnClickListener
{
  final LicenseManager host;
  
  FinishActivityListener(LicenseManager host)
  {
    this.host = host;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.host.activity.finish();
  }
}
