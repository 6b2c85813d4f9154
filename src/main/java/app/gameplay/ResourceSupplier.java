/*
 * Repeats a plain resource decode for the BitmapUtils retry loop, choosing the decoding options by
 * API level.
 */
package app.gameplay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceSupplier implements BitmapSupplier {
    final Resources resources;
    final int id;

    ResourceSupplier(final Resources resources, final int id) {
        this.resources = resources;
        this.id = id;
    }

    @Override
    public final Bitmap create() {
        final Bitmap decodedResource;
        // On API level 4 and above, the shared decodeOptions turn off density scaling; older
        // levels use default decoding.
        if (SdkVersion.apiLevel >= 4) {
            decodedResource = BitmapFactory.decodeResource(resources, id, BitmapUtils.decodeOptions);
        } else {
            decodedResource = BitmapFactory.decodeResource(resources, id);
        }
        return decodedResource;
    }
}
