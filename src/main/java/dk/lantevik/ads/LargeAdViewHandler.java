package dk.lantevik.ads;

import android.app.Activity;
import android.os.SystemClock;

import com.google.common.collect.ImmutableList;

import app.gameplay.AdBanner;
import app.gameplay.LargeAdConfigListener;
import app.gameplay.NoAdBanner;
import app.gameplay.OnlineProperties;

/**
 * The full-screen ad shown as an interstitial. It is ready once one of its ad sources is; a reload
 * asks at most once per minReloadMillis.
 */
public final class LargeAdViewHandler {
	public final OwnAdView adView;
	public final Iterable<AdBanner> banners;
	public int minReloadMillis = 15000;
	private long lastReload = -1;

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

	public final void reload() {
		long now = SystemClock.elapsedRealtime();
		if (lastReload >= 0 && now - lastReload < minReloadMillis) {
			return;
		}
		lastReload = now;
		for (AdBanner banner : banners) {
			banner.hide();
		}
	}
}
