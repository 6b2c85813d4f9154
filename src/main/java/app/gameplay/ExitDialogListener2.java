/*
 * On click, opens the market page for the activity, then finishes the activity only when
 * finishOnClose is false.
 */
package app.gameplay;

import android.app.Activity;
import android.content.DialogInterface;

public final class ExitDialogListener2
  implements DialogInterface.OnClickListener
{
  final Activity activity;
  final boolean finishOnClose;
  
  public ExitDialogListener2(Activity activity, boolean finish)
  {
    this.activity = activity;
    this.finishOnClose = finish;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    MarketLauncher.openMarket(this.activity);
    if (!this.finishOnClose) {
      this.activity.finish();
    }
  }
}
