/*
 * A click handler that dismisses the Dialog it was built with, whichever view was clicked; it does
 * nothing else.
 */
package app.gameplay;

import android.app.Dialog;
import android.view.View;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;

public final class ShareDialogDismissListener
  implements View.OnClickListener
{
  final Dialog dialog;
  final ShareOnSocialNetworksDialog owner;
  
  public ShareDialogDismissListener(ShareOnSocialNetworksDialog owner, Dialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
