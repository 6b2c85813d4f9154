/*
 * Ignores every banner call and always reports no ad showing; the activity passed in is not kept.
 */
package app.gameplay;

import android.app.Activity;

/**
 * The banner when ads are off: shows nothing.
 */
public final class EmptyAdBanner implements AdBanner2 {
	public EmptyAdBanner(Activity activity) {
	}

	@Override
	public final void setVisible(boolean visible, boolean animated) {
	}

	@Override
	public final boolean isShowingAd() {
		return false;
	}

	@Override
	public final void showInGameAd() {
	}

	@Override
	public final void hideInGameAd() {
	}
}
