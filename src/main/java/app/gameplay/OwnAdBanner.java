/*
 * Banner backed by an ad view already in the layout that is always ready, spans the screen width
 * and is 48 dp high.
 */
package app.gameplay;

import android.view.ViewGroup;

import com.privemex.tdfull2.R;

import dk.lantevik.ads.OwnAdView;

public final class OwnAdBanner implements AdBanner {
    OwnAdView adView;
    private final float density;

    public OwnAdBanner(ViewGroup viewGroup) {
        // The given group must contain a view with the ownAdView id.
        this.adView = (OwnAdView) viewGroup.findViewById(R.id.ownAdView);
        Assertions.assertTrue(this.adView != null);
        this.density = this.adView.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void show() {
        // 0 is View.VISIBLE; hide uses 8, View.GONE, so the hidden view also gives up its layout
        // space.
        this.adView.setVisibility(0);
    }

    @Override
    public final void hide() {
        this.adView.setVisibility(8);
    }

    @Override
    public final void pause() {
    }

    @Override
    public final int getWidth() {
        return ScreenInfo.getWidth();
    }

    @Override
    public final int getHeight() {
        // Converts 48 dp to pixels, e.g. a density of 2.0 gives 96.
        return (int) (this.density * 48.0f);
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }
}
