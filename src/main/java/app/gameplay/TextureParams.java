package app.gameplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes one raw image resource. The resource number the library passes is its own slot id, so
 * the raw id given here is decoded instead. The model size comes from the bounds pass at the
 * asset's pixels per unit; a full decode is then resampled by the screen-to-asset factor.
 */
public final class TextureParams implements TextureDecoder {
    private final int rawId;
    private final float scaleX;
    private final float scaleY;

    public TextureParams(int rawId, float scaleX, float scaleY) {
        this.rawId = rawId;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final Bitmap decode(Context context, int resource, BitmapFactory.Options options) {
        if (options.inJustDecodeBounds) {
            // The model size is taken from the asset's full size, whatever the sampling.
            final int sampleSize = options.inSampleSize;
            options.inSampleSize = 1;
            final Bitmap bounds = BitmapUtils.decodeResourceWithOptions(context.getResources(), rawId, options);
            options.inSampleSize = sampleSize;
            return bounds;
        }
        final Bitmap decoded = BitmapUtils.decodeResourceWithOptions(context.getResources(), rawId, options);
        if (scaleY == 1) {
            return decoded;
        }
        final int width = Math.max(1, Math.round(decoded.getWidth() * scaleY));
        final int height = Math.max(1, Math.round(decoded.getHeight() * scaleY));
        final Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    @Override
    public final float getScaleX() {
        return scaleX;
    }

    @Override
    public final float getScaleY() {
        return scaleX;
    }

    @Override
    public final String toString() {
        return "TextureParams [rawId=" + rawId + ", scaleX=" + scaleX + ", scaleY=" + scaleY + "]";
    }
}
