package app.gameplay;

import android.app.Activity;

import com.google.common.collect.ImmutableList;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

import dk.lantevik.ads.LargeAdViewHandler;

/**
 * The interstitial sources of an ad session and the switcher's count of games since the last one
 * was shown.
 */
public final class InterstitialController {
	final Activity activity;
	final MasterViewSwitcher switcher;
	final LargeAdViewHandler largeAdHandler;
	public final Iterable<InterstitialState> states;
	public int shownCount;
	public boolean showAllowed;

	public InterstitialController(TowerDefenseActivity activity, MasterViewSwitcher switcher, LargeAdViewHandler largeAdHandler) {
		this.activity = activity;
		this.switcher = switcher;
		this.largeAdHandler = largeAdHandler;
		states = ImmutableList.<InterstitialState>of(new LargeAdAdapter(this));
	}
}
