/*
 * Exposes the interstitial controller's large-ad handler through the InterstitialState interface,
 * reporting readiness from its banners and showing ads in a separate activity.
 */
package app.gameplay;

import android.content.Intent;

import dk.lantevik.ads.LargeAdActivity;
import dk.lantevik.ads.LargeAdViewHandler;

final class LargeAdAdapter implements InterstitialState {
    final InterstitialController owner;

    LargeAdAdapter(InterstitialController interstitialController) {
        this.owner = interstitialController;
    }

    @Override
    public final boolean isReady() {
        // Returns true at the first ready banner; with no ready banner, or an empty list, the
        // handler is asked to reload and false is returned.
        boolean isReady = false;
        LargeAdViewHandler largeAdViewHandler = this.owner.largeAdHandler;
        for (AdBanner isReady2 : largeAdViewHandler.banners) {
            if (isReady2.isReady()) {
                isReady = true;
                return isReady;
            }
        }
        // Nothing to show yet, ask the handler to load again
        largeAdViewHandler.reload();
        return isReady;
    }

    @Override
    public final boolean isLoading() {
        return this.owner.largeAdHandler.isLoading();
    }

    @Override
    public final boolean showIfReady() {
        // Launches without checking readiness and always reports success; a negative request code
        // means no activity result comes back.
        this.owner.activity.startActivityForResult(new Intent(this.owner.activity, LargeAdActivity.class), -1);
        return true;
    }

    @Override
    public final void retry() {
        this.owner.largeAdHandler.reload();
    }
}
