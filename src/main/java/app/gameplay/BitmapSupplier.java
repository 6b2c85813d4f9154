/*
 * Single-method bitmap factory; BitmapUtils calls create again on each allocation retry.
 */
package app.gameplay;

import android.graphics.Bitmap;

interface BitmapSupplier {
    Bitmap create();
}
