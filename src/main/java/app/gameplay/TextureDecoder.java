package app.gameplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Makes the bitmap of one texture. With options.inJustDecodeBounds set it only fills outWidth and
 * outHeight and returns null.
 */
public interface TextureDecoder {
    Bitmap decode(Context context, int resource, BitmapFactory.Options options);

    /** Pixels of the decoded bitmap per model unit, horizontally. */
    float getScaleX();

    /** Pixels of the decoded bitmap per model unit, vertically. */
    float getScaleY();
}
