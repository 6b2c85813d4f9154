package app.gameplay;

/**
 * One ad source of the large ad view.
 */
public interface AdBanner {
	void show();

	void hide();

	void pause();

	int getWidth();

	int getHeight();

	void destroy();

	boolean isReady();

	boolean isFullScreen();
}
