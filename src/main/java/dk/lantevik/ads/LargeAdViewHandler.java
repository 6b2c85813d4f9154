package dk.lantevik.ads;

import android.app.Activity;

import com.google.common.collect.ImmutableList;

import app.gameplay.AdBanner;
import app.gameplay.LargeAdConfigListener;
import app.gameplay.NoAdBanner;
import app.gameplay.OnlineProperties;

/**
 * The full-screen ad shown as an interstitial. It is ready once one of its ad sources is. Its only
 * source is NoAdBanner, so it never is.
 */
public final class LargeAdViewHandler {
	public final OwnAdView adView;
	public final Iterable<AdBanner> banners;
	public int minReloadMillis = 15000;

	public LargeAdViewHandler(Activity activity) {
		adView = new OwnAdView(activity);
		banners = ImmutableList.<AdBanner>of(new NoAdBanner());
		OnlineProperties.instance.addListener(new LargeAdConfigListener(this));
	}

	public final boolean isReady() {
		for (AdBanner banner : banners) {
			if (banner.isReady()) {
				return true;
			}
		}
		return false;
	}

	public final boolean isLoading() {
		return false;
	}

	/**
	 * Its one source has no ad network behind it, so there is nothing to load.
	 */
	public final void reload() {
	}
}
