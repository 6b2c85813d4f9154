/*
 * Decides which social sharing rows to show and what reward label each one carries. bindRow looks
 * for an installed share target for the row's network through resolveNetworkPackage. That lookup
 * asks the package manager for activities that handle plain-text ACTION_SEND and matches their
 * package names by substring in findSharePackage. Rows with no match are hidden. Visible rows show
 * either "Rewarded" or the coin reward, chosen by a boolean preference stored per network, and get
 * a ShareNetworkListener for clicks.
 */
package dk.lantevik.gui.dialogs;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.tdfull2.TowerDefenseActivity;

import app.gameplay.PreferenceStores;
import app.gameplay.ShareNetworkListener;

import java.util.List;

public final class ShareOnSocialNetworksDialog
{
    private final int rewardCoins = 100;
    private final String websiteUrl = "http://www.studio.example/td/bugrush13.php";
    private final String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    /**
     * The shared text ends with the website address, so changing websiteUrl also changes the
     * message.
     */
    private final String shareMessage = "Bug Rush - Tower defense at its best! " + websiteUrl;

    public static String resolveNetworkPackage(ShareOnSocialNetworksDialog.Network network, TowerDefenseActivity activity)
    {
        switch (network)
        {
            case FaceBook:
                return findSharePackage("facebook", activity);
            case Twitter:
                // Only the first name is ever looked up: later iterations hit the continue, and
                // the first iteration returns either null or that name, so with this array the
                // break and the final return null are not reached.
                String[] names = new String[] {"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};
                for (int i = 0; i < names.length; i++)
                {
                    String twitterName = names[i];
                    if (i > 0)
                    {
                        // we check the name once
                        continue;
                    }

                    String packageName = findSharePackage(twitterName, activity);
                    if (packageName == null)
                    {
                        return null;
                    }

                    return twitterName;
                }
                break;
            case GooglePlus:
                return findSharePackage("com.google.android.apps.plus", activity);
            // A Network constant added without a case here throws, and bindRow passes that throw
            // on to its caller.
            default:
                throw new RuntimeException();
        }
        return null;
    }

    /**
     * Returns the first package, in the package manager's result order, whose name contains the
     * hint anywhere, so "facebook" matches any package with that text in its name; returns null
     * when the list is empty or nothing matches.
     */
    private static String findSharePackage(String hint, TowerDefenseActivity activity)
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(shareIntent, 0x10000);
        for (int i = 0; i < resInfos.size(); i++)
        {
            ResolveInfo ri = resInfos.get(i);
            String curPackage = ri.activityInfo.packageName;
            if (curPackage.contains(hint))
            {
                return curPackage;
            }
        }
        return null;
    }

    public final void bindRow(TableRow row, TextView rewardText, ShareOnSocialNetworksDialog.Network network, final TowerDefenseActivity activity)
    {
        final String packageName = resolveNetworkPackage(network, activity);
        // GONE also removes the row's space from the table, and a hidden row gets no click
        // listener.
        if (packageName == null)
        {
            row.setVisibility(View.GONE);
            return;
        }

        row.setVisibility(View.VISIBLE);
        if (isRewarded(network))
        {
            rewardText.setText("Rewarded");
        }
        else
        {
            rewardText.setText("100 Coins");
        }

        row.setOnClickListener(new ShareNetworkListener(this, network, activity));
    }

    public static boolean isRewarded(ShareOnSocialNetworksDialog.Network network)
    {
        String key = getRewardKey(network);
        return PreferenceStores.getDefaultStore().getBoolean(key);
    }

    /**
     * Keys come from the enum constant's name, e.g. Twitter gives "SocialSharingRewardedTwitter",
     * so renaming a constant leaves its stored flag unread.
     */
    public static String getRewardKey(ShareOnSocialNetworksDialog.Network network)
    {
        return "SocialSharingRewarded" + network;
    }

    public enum Network
    {
        FaceBook,
        Twitter,
        GooglePlus;
    }
}
