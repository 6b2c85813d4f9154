package app.gameplay;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Size of the game surface in pixels, the display's until the surface reports its own. */
public final class ScreenInfo {
    private static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    private static int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    private ScreenInfo() {
    }

    public static void update(int w, int h) {
        width = w;
        height = h;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /** Display density, 1 at 160 dpi. */
    public static float getDensity() {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.density;
    }
}
