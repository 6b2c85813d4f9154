/*
 * Renders a help screen into one RGB_565 bitmap sized to the view and installs it as the view
 * background. rebuildImage does the work and runs only once both an image resource (setImage) and
 * a nonzero size (onSizeChanged) are known, so either of those may come first. It runs again when
 * the window regains focus. On focus loss the background is cleared and the bitmap recycled. The
 * optional left bitmap is read only at rebuild time, so setLeftCenteredBitmap must precede
 * whatever triggers the rebuild.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.gameplay.BitmapUtils;

import dk.lantevik.androidapi16.View16;
import dk.lantevik.androidapi4.BitmapFactoryOptionsSdk4;

public class HelpImageView extends View {

    private final Context context;

    private int width;
    private int height;

    private boolean imageSet;
    private int imageResId;

    private boolean hasLeftBitmap;
    private int leftBitmapResId;

    /**
     * The bitmap currently used as the background. It is recycled before each rebuild and when
     * focus is lost.
     */
    private Bitmap cachedBitmap;

    public HelpImageView(final Context context) {
        super(context);
        this.context = context;
    }

    public HelpImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HelpImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setLeftCenteredBitmap(final int leftBitmapResId) {
        this.leftBitmapResId = leftBitmapResId;
        hasLeftBitmap = true;
    }

    public void setImage(final int imageResId) {
        this.imageResId = imageResId;
        imageSet = true;
        rebuildImage();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // A zero size is ignored, so the last good size is kept; System.gc still runs on every
        // size change.
        if (w != 0 && h != 0) {
            width = w;
            height = h;

            rebuildImage();
        }
        System.gc();
    }

    private static final int helpVignetteColor = Color.BLACK;

    private void rebuildImage() {
        if (imageSet && width != 0 && height != 0) {
            final int myW = width;
            final int myH = height;
            final int myImageResId = imageResId;

            recycleBitmap();

            final BitmapFactory.Options bfOpts = new BitmapFactory.Options();
            // Disables density scaling, so resources decode at their pixel size and the scale
            // factors below work on real pixels.
            BitmapFactoryOptionsSdk4.setInScaled(bfOpts, false);

            final Bitmap b = BitmapFactory.decodeResource(context.getResources(), myImageResId, bfOpts);

            final Bitmap workBmp = BitmapUtils.createBitmap(myW, myH, Bitmap.Config.RGB_565);

            final Canvas c = new Canvas(workBmp);

            // draw background, scale to fit height
            final float scaleFactor = myH / (float) b.getHeight();
            // The background is scaled to the view height and centered horizontally. For an
            // 800x480 view and a 1024x768 image, the scale is 480 / 768 = 0.625, the scaled width
            // is 640 and xOffset is (800 - 640) / 2 = 80. A wider image gets a negative offset and
            // is cropped evenly on both sides.
            final float xOffset = (myW - b.getWidth() * scaleFactor) / 2f;

            final Paint p = new Paint();
            p.setFilterBitmap(true);
            c.drawBitmap(b, createTransformMatrix(xOffset, 0, scaleFactor, scaleFactor), p);
            // Recycled right after it is drawn into workBmp, so only one full-size bitmap stays
            // alive.
            b.recycle();

            // Draw image metadata
            final Canvas c2 = new Canvas(workBmp);

            if (hasLeftBitmap) {
                // left centered image, scaled relative to a height of 480 pixels
                final float leftScale = myH / 480f;
                // Scaled by height / 480, so on a 480 px tall view it is drawn at its pixel size.
                // Its top-left corner sits at x 0 and at the vertical midpoint (integer myH / 2).
                final Bitmap leftImage = BitmapFactory.decodeResource(context.getResources(), leftBitmapResId, bfOpts);
                c2.drawBitmap(leftImage, createTransformMatrix(0, myH / 2, leftScale, leftScale), null);
                leftImage.recycle();
            }

            // draw vignettes
            drawGradient(c2, new Rect(0, 9 * myH / 16, myW, 10 * myH / 16), 0x00);
            
            // draw solid at bottom
            drawGradient(c2, new Rect(0, 10 * myH / 16, myW, myH), 0x99);

            // For a 480 px tall view, the two gradient calls above cover rows 270 to 300, fading
            // from transparent to alpha 0x99, and rows 300 to 480 at a constant 0x99.
            View16.setBackground(this, new BitmapDrawable(workBmp));
            cachedBitmap = workBmp;
            invalidate();
        }
    }


    /**
     * Scale is applied first and the translation after it, so the offsets are in destination
     * pixels and are not scaled.
     */
    private static Matrix createTransformMatrix(final float xOffset, final float yOffset, final float xScale, final float yScale) {
        final Matrix m = new Matrix();
        m.reset();
        m.setScale(xScale, yScale);
        m.postTranslate(xOffset, yOffset);
        return m;
    }


    /**
     * Fills r with a vertical gradient of helpVignetteColor, from the given alpha at the top to
     * alpha 0x99 at the bottom; passing 0x99 gives a solid band.
     */
    private static void drawGradient(final Canvas canvas, final Rect r, final int alpha) {
        final int l[] = new int[]{
                Color.argb(alpha, Color.red(helpVignetteColor), Color.green(helpVignetteColor), Color.blue(helpVignetteColor)),
                Color.argb(0x99, Color.red(helpVignetteColor), Color.green(helpVignetteColor), Color.blue(helpVignetteColor))
        };

        final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, l);
        gd.setBounds(r.left, r.top, r.right, r.bottom);
        gd.draw(canvas);
    }

    private void recycleBitmap() {
        // Nulling the field makes repeated calls do nothing.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            rebuildImage();
        } else {
            // The background is detached before the bitmap it points to is recycled.
            View16.setBackground(this, null);
            recycleBitmap();
        }
    }
}
