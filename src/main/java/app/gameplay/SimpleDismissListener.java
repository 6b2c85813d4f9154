/*
 * A dialog button listener that dismisses the dialog whichever button was pressed.
 */
package app.gameplay;

import android.content.DialogInterface;

public final class SimpleDismissListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
