package app.gameplay;

import com.google.common.base.Optional;
import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;

import dk.lantevik.ads.AdId;
import dk.lantevik.ads.AdSize;
import dk.lantevik.ads.LargeAdViewHandler;

/**
 * The ads of one session: a banner, and with ads on a large ad view for interstitials. The view
 * switcher makes a new one for each session.
 */
public final class AdController {
	public static AdController instance;

	private final boolean showAds;
	public final AdBanner2 bannerAd;
	public final Optional largeAdHandler;

	/**
	 * @param unused no caller sets it
	 */
	public AdController(TowerDefenseActivity activity, boolean showAds, boolean unused) {
		this.showAds = showAds;
		if (showAds) {
			bannerAd = new AdManager(activity, AdId.NORMAL, AdSize.BANNER, R.id.adstub, R.id.adview);
			largeAdHandler = Optional.of(new LargeAdViewHandler(activity));
		} else {
			bannerAd = new EmptyAdBanner(activity);
			largeAdHandler = Optional.absent();
		}
	}

	public final LargeAdViewHandler getLargeAdView() {
		return (LargeAdViewHandler) largeAdHandler.get();
	}

	public static boolean isAdsEnabled() {
		return instance != null && instance.showAds;
	}
}
