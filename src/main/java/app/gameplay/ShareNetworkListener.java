/*
 * Builds a plain-text ACTION_SEND intent aimed at the chosen network's app package, with a message
 * text fixed for each network. The first time each network is used, it grants a reward recorded in
 * the default preference store. Finally, it starts the share activity.
 */
package app.gameplay;

import android.content.Intent;
import android.view.View;

import com.privemex.tdfull2.TowerDefenseActivity;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;

public final class ShareNetworkListener
  implements View.OnClickListener
{
  final ShareOnSocialNetworksDialog owner;
  final ShareOnSocialNetworksDialog.Network network;
  final TowerDefenseActivity activity;
  
  public ShareNetworkListener(ShareOnSocialNetworksDialog owner, ShareOnSocialNetworksDialog.Network network, TowerDefenseActivity activity)
  {
    this.owner = owner;
    this.network = network;
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The target package is resolved through ShareOnSocialNetworksDialog, so the intent goes only
    // to that app.
    String packageName = ShareOnSocialNetworksDialog.resolveNetworkPackage(this.network, this.activity);
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.addFlags(524288);
    intent.setPackage(packageName);
    switch (this.network)
    {
    case FaceBook: 
      intent.putExtra("android.intent.extra.TEXT", "http://www.games.example/td/bugrush13.php");
      break;
    case GooglePlus: 
      intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.example.td");
      break;
    case Twitter: 
      intent.putExtra("android.intent.extra.TEXT", "Bug Rush - Tower defense at its best! http://www.games.example/td/bugrush13.php");
      break;
    default: 
      // Any network other than the three handled throws here, before a reward is granted or an
      // activity started.
      throw new RuntimeException("unrecognized network: " + this.network);
    }
    String rewardKey = ShareOnSocialNetworksDialog.getRewardKey(this.network);
    // Reward the first share on each network only once.
    if (!PreferenceStores.getDefaultStore().getBoolean(rewardKey))
    {
      // The flag is written before the reward is paid, so a repeat click on the same network finds
      // it set and pays nothing.
      PreferenceStores.getDefaultStore().putBoolean(rewardKey, true);
      
      // The reward is paid on the click itself, before the share activity starts, and does not
      // depend on whether a share is then sent.
      DiamondInventory.addDiamonds(100);
      // The event name is the prefix with the network's string form appended, giving one counter
      // per network.
      new EventReporter().reportEvent("TDShareRwd" + this.network, 1);
    }
    this.activity.startActivity(intent);
  }
}
