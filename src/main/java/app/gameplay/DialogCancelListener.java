/*
 * Negative-button listener for DebugProgressDialog that only dismisses the dialog, so the callback
 * is never given a value.
 */
package app.gameplay;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  final DebugProgressDialog dialog;
  
  DialogCancelListener(DebugProgressDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
  }
}
