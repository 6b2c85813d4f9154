/*
 * Opens a store page. The URL is built from the market_url_prefix string resource followed by a
 * package name, either the app's own or one read from a string resource, and a view intent is
 * started for it. A failure to start the activity is logged rather than thrown.
 */
package app.gameplay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.privemex.tdfull2.R;

public final class MarketLauncher {

    public static void openMarket(final Activity activity) {
        // The resource lookup runs outside the try block, so a missing string resource throws to
        // the caller.
        final String urlPrefix = activity.getResources().getString(R.string.market_url_prefix);
        final String urlSuffix = activity.getPackageName();
        final String marketUrl = urlPrefix + urlSuffix;
        final String message = "Opening URL: " + marketUrl;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            // NEW_TASK makes the store page open in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("GameLog", "Error occured going to market url: " + marketUrl, e);
        }
    }

    public static void openMarketById(final Activity activity, final int packageNameId) {
        final String urlPrefix = activity.getResources().getString(R.string.market_url_prefix);
        // packageNameId is a string resource id holding the package name, not the name itself.
        final String urlSuffix = activity.getResources().getString(packageNameId);
        final String marketUrl = urlPrefix + urlSuffix;
        final String message = "Opening URL: " + marketUrl;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("GameLog", "Error occured going to market url: " + marketUrl, e);
        }
    }
}
