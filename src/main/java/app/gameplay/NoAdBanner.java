/*
 * Stands in for a banner when no ad is shown: every action does nothing, it reports zero size and
 * is never ready or full screen.
 */
package app.gameplay;

public final class NoAdBanner implements AdBanner {
    @Override
    public final void show() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }
}
