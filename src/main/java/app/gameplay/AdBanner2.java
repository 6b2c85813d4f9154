package app.gameplay;

/**
 * The banner below the menus and the ad panel shown during a game.
 */
public interface AdBanner2 {
	void setVisible(boolean visible, boolean animated);

	boolean isShowingAd();

	void showInGameAd();

	void hideInGameAd();
}
