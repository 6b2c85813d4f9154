/*
 * A positive-button listener that hands the dialog's current, already clamped progress to the
 * callback and only then dismisses the dialog.
 */
package app.gameplay;

import android.content.DialogInterface;

final class ProgressConfirmListener
  implements DialogInterface.OnClickListener
{
  final DebugProgressDialog dialog;
  final ProgressCallback callback;
  
  ProgressConfirmListener(DebugProgressDialog dialog, ProgressCallback callback)
  {
    this.dialog = dialog;
    this.callback = callback;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.callback.onSelected(this.dialog.progress);
    dialogInterface.dismiss();
  }
}
