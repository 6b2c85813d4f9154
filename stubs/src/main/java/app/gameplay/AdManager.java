package app.gameplay;

import android.app.Activity;

import dk.lantevik.ads.AdId;
import dk.lantevik.ads.AdSize;

/**
 * Stand-in for the banner of the ad service, which is outside code and not rebuilt here. It shows
 * nothing: it never has an ad.
 */
public final class AdManager implements AdBanner2 {
	public AdManager(Activity activity, AdId adId, AdSize adSize, int stubId, int adViewId) {
	}

	@Override
	public void setVisible(boolean visible, boolean animated) {
	}

	@Override
	public boolean isShowingAd() {
		return false;
	}

	@Override
	public void showInGameAd() {
	}

	@Override
	public void hideInGameAd() {
	}
}
