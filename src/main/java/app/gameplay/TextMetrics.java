package app.gameplay;

import android.graphics.Rect;

/** Pixel measurements of laid-out text lines and the bitmap that holds them. */
public final class TextMetrics {
    public int ascent;
    public int descent;
    public int textWidth;
    public int lineHeight;
    public int textHeight;
    public int width;
    public int height;
    public Rect padding;
}
