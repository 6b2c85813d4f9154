/*
 * Captures the width, height and config so decodeWithRetry can repeat the same Bitmap.createBitmap
 * call after freeing memory.
 */
package app.gameplay;

import android.graphics.Bitmap;

final class ConfigBitmapSupplier implements BitmapSupplier {
    final int width, height;
    final Bitmap.Config config;

    ConfigBitmapSupplier(final int width, final int height, final Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
    }

    @Override
    public final Bitmap create() {
        return Bitmap.createBitmap(width, height, config);
    }
}
