/*
 * When run, opens the market entry whose package name is held in the packagename_liteversion
 * string resource.
 */
package app.gameplay;

import com.privemex.tdfull2.R;

import dk.lantevik.views.GameActivity;

public final class LiteVersionRunnable implements Runnable {
    final GameActivity activity;

    public LiteVersionRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MarketLauncher.openMarketById(activity, R.string.packagename_liteversion);
    }
}
