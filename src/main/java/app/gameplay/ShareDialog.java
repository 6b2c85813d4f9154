/*
 * A Dialog subclass that keeps a reference to the ShareOnSocialNetworksDialog that created it; its
 * focus-change override only passes the call on to Dialog.
 */
package app.gameplay;

import android.app.Dialog;
import android.content.Context;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;

public final class ShareDialog
  extends Dialog
{
  final ShareOnSocialNetworksDialog owner;
  
  public ShareDialog(ShareOnSocialNetworksDialog owner, Context context, int themeResId)
  {
    super(context, themeResId);
    this.owner = owner;
  }
  
  @Override
  public final void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
  }
}
