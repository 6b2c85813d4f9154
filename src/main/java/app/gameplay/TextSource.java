/*
 * Supplies a texture drawn from text instead of an image file. The bounds pass measures the lines
 * through the TextRenderer and reports the bitmap size, and the full pass renders the same lines
 * into a bitmap. The lines come from the given array or, when it is null, from one string
 * resource.
 */
package app.gameplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

/**
 * Renders lines of text, given or read from a string resource, into a texture bitmap. The paint's
 * text size is in pixels, so one model unit is settings.gameScale pixels.
 */
public final class TextSource implements TextureDecoder {
    private final TextRenderer renderer;
    private final Paint paint;
    private final String[] lines;
    private final int stringRes;

    public TextSource(TextRenderer renderer, Paint paint, String[] lines) {
        this.renderer = renderer;
        this.paint = paint;
        this.lines = lines;
        this.stringRes = 0;
    }

    public TextSource(TextRenderer renderer, Paint paint, int stringRes) {
        this.renderer = renderer;
        this.paint = paint;
        this.lines = null;
        this.stringRes = stringRes;
    }

    /**
     * A resource-backed source gives a single line, read again from the context on every call.
     */
    private String[] lines(Context context) {
        return lines != null ? lines : new String[] { context.getString(stringRes) };
    }

    @Override
    public final Bitmap decode(Context context, int resource, BitmapFactory.Options options) {
        // The bounds pass fills outWidth and outHeight from the measured metrics and returns null
        // without drawing, as TextureDecoder requires; neither pass reads the resource argument.
        if (options.inJustDecodeBounds) {
            final TextMetrics metrics = renderer.measureText(paint, lines(context));
            options.outWidth = metrics.width;
            options.outHeight = metrics.height;
            return null;
        }
        return renderer.renderText(paint, lines(context));
    }

    @Override
    public final float getScaleX() {
        // Both axes use the same factor, so text keeps its proportions in model units.
        return Engine.settings.gameScale;
    }

    @Override
    public final float getScaleY() {
        return Engine.settings.gameScale;
    }

    @Override
    public final String toString() {
        return "TextSource [" + (lines != null ? String.join("|", lines) : "string " + stringRes) + "]";
    }
}
