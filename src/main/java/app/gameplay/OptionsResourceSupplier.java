/*
 * Repeats BitmapFactory.decodeResource with the caller's options so the BitmapUtils retry loop can
 * decode again. The same options object is used on every attempt.
 */
package app.gameplay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class OptionsResourceSupplier implements BitmapSupplier {
    final Resources resources;
    final int id;
    final BitmapFactory.Options options;

    OptionsResourceSupplier(final Resources resources, final int id, final BitmapFactory.Options options) {
        this.resources = resources;
        this.id = id;
        this.options = options;
    }

    @Override
    public final Bitmap create() {
        // Returns null when options has inJustDecodeBounds set; only the size fields are filled
        // then.
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
