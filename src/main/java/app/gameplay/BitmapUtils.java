/*
 * Bitmap allocation and decoding helpers built around decodeWithRetry. That method runs a
 * BitmapSupplier and, on OutOfMemoryError, frees memory and tries again. createBitmap,
 * decodeResource and decodeResourceWithOptions each wrap their request in a supplier, pass it in,
 * and then check for a null result. A static decodeOptions with density scaling turned off is
 * shared with ResourceSupplier.
 */
package app.gameplay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.Log;

import dk.lantevik.androidapi4.BitmapFactoryOptionsSdk4;

public final class BitmapUtils {
    public static final Bitmap.Config defaultConfig;
    public static final Bitmap.Config lowMemoryConfig;

    static final BitmapFactory.Options decodeOptions;
    static {
        decodeOptions = new BitmapFactory.Options();
        // With inScaled off, resources decode at their stored pixel size instead of being scaled
        // to the screen density.
        BitmapFactoryOptionsSdk4.setInScaled(decodeOptions, false);
        defaultConfig = Bitmap.Config.ARGB_8888;
        // RGB_565 uses 2 bytes per pixel with no alpha, against 4 bytes per pixel for ARGB_8888.
        lowMemoryConfig = Bitmap.Config.RGB_565;
    }

    public static Bitmap.Config getConfigOf(final Bitmap bitmap) {
        final Bitmap.Config config;
        // getConfig can return null for some bitmap formats, so the config is chosen from whether
        // the bitmap has alpha.
        if (bitmap.getConfig() == null) {
            config = bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        } else {
            config = bitmap.getConfig();
        }
        return config;
    }

    /** Sets the canvas density to none, so drawing is not scaled by density. */
    /** Makes every pixel of the canvas transparent. */
    public static void clear(final Canvas canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public static Canvas resetDensity(final Canvas canvas) {
        canvas.setDensity(Bitmap.DENSITY_NONE);
        return canvas;
    }

    /**
     * Makes at most three attempts. After the first failure it trims the Engine caches and runs
     * one GC; after the second it runs two GCs; a third OutOfMemoryError goes to the caller.
     */
    private static Bitmap decodeWithRetry(BitmapSupplier creator) {
        Bitmap result;
        try {
            result = creator.create();
        } catch (OutOfMemoryError e) {
            Engine.trimCaches();
            Log.w("GameLog", "Was out of memory, will retry bitmap allocation after GC: ", e);
            System.gc();
            try {
                result = creator.create();
            } catch (OutOfMemoryError e2) {
                Log.w("GameLog", "Was STILL out of memory, will retry bitmap allocation after two GCs: ", e2);
                System.gc();
                System.gc();
                // Nothing can be done really at this point, but try again.
                result = creator.create();
            }
        }
        return result;
    }

    /** Does logging and error recovery. */
    public static Bitmap createBitmap(final int width, final int height, final Bitmap.Config config) {
        return decodeWithRetry(new ConfigBitmapSupplier(width, height, config));
    }

    /** Does logging and error recovery. */
    public static Bitmap decodeResourceWithOptions(final Resources resources, final int id, final BitmapFactory.Options options) {
        // A null Resources fails at once, before any decode attempt or memory recovery.
        if (resources == null) { throw new IllegalStateException("Resources was null"); }
        final Bitmap decodedResource = decodeWithRetry(new OptionsResourceSupplier(resources, id, options));
        // With inJustDecodeBounds set, BitmapFactory returns null by design and only fills in the
        // size fields, so null counts as an error only when that flag is off.
        if (decodedResource == null && !options.inJustDecodeBounds) {
            throw new IllegalArgumentException("resource " + id + " decoded to a null bitmap");
        }
        return decodedResource;
    }

    /** Does logging and error recovery. */
    public static Bitmap decodeResource(final Resources resources, final int id) {
        if (resources == null) { throw new IllegalStateException("Resources was null"); }
        final Bitmap decodedResource = decodeWithRetry(new ResourceSupplier(resources, id));
        if (decodedResource == null) {
            throw new IllegalArgumentException("resource " + id + " decoded to a null bitmap");
        }
        return decodedResource;
    }
}
