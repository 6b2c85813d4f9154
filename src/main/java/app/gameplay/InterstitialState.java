package app.gameplay;

/**
 * One source of interstitials, asked in turn by the view switcher.
 */
public interface InterstitialState {
	boolean isReady();

	boolean isLoading();

	/**
	 * @return whether an interstitial was shown
	 */
	boolean showIfReady();

	void retry();
}
