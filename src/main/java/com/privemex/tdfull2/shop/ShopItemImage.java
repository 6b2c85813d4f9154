/*
 * Custom view that paints a shop button: an item image, an optional symbol on its own background,
 * a frame, and a "count/max" label on a purple rounded pill. The whole picture is rendered once
 * into an offscreen bitmap the size of the view and reused on later draws. setCount drops that
 * bitmap when the count changes, so the next onDraw rebuilds it. Positions and sizes are static
 * fractions of the view's width and height, and drawBitmapAt scales each resource to a target
 * width.
 */
package com.privemex.tdfull2.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.privemex.tdfull2.R;

import app.gameplay.BitmapUtils;
import app.gameplay.Constants;

import dk.lantevik.androidapi4.CanvasSdk4;

@SuppressLint("ViewConstructor")
public class ShopItemImage extends View {
    private final Context context;
    final Matrix matrix;
    final int imageResId;
    int count;
    final int maxCount;
    /**
     * A value of -1 means no symbol: the symbol and its background are skipped, and the reduced
     * frame is drawn instead.
     */
    final int symbolResId;
    private final int extraFlag;

    Bitmap cachedBitmap;

    /**
     * The main image is centred at 55% of the width and about 42% of the height, and drawn 64% of
     * the view width wide.
     */
    private static float _x = .55f;
    private static float _y = .41666666f;
    private static float _s = .64f;

    /**
     * Centre and width of the symbol as fractions of the view; its background is drawn 1.18 times
     * wider at the same centre.
     */
    private static float img_x = .225f;
    private static float img_y = .625f;
    private static float img_s = .29f;

    /**
     * Left edge and baseline of the count text as fractions of the width and height.
     */
    private static float txt_x = .625f;
    private static float txt_y = .79285717f;

    private static float bda = .5625f;
    private static float bdb = .17857143f;

    public ShopItemImage(Context context, int _imageResId, int _count, int _maxCount, int _symbolResId, int _extraFlag) {
        super(context);
        this.context = context;
        imageResId = _imageResId;
        count = _count;
        maxCount = _maxCount;
        symbolResId = _symbolResId;
        extraFlag = _extraFlag;
        matrix = new Matrix();
    }

    public final void setCount(int newCount) {
        // Only a real change frees the cached bitmap and requests a redraw; setting the same count
        // keeps the cache.
        if (newCount != count) {
            count = newCount;
            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int token = Constants.TRACE_DRAW;
        float scale = getResources().getDisplayMetrics().density;
        // The text size is 10 density-independent pixels, for example 20 px at density 2.
        float fontHeight = (float) (scale * 10);

        // Also rebuilt after onDetachedFromWindow has recycled the cache, so a view drawn again
        // shows its content.
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas2 = new Canvas(cachedBitmap);

            Resources resources = context.getResources();
            Bitmap image = BitmapUtils.decodeResource(resources, imageResId);
            // With DENSITY_NONE the offscreen canvas does not rescale bitmaps for screen density,
            // so only the matrices in drawBitmapAt set their size.
            CanvasSdk4.setDensity(canvas2, Bitmap.DENSITY_NONE);
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            float width = getWidth();
            float height = getHeight();
            drawBitmapAt(canvas2, image, paint, width * _x, height * _y, width * _s, true);

            if (symbolResId != -1) {
                Bitmap symbol_bg = BitmapUtils.decodeResource(resources, R.raw.shop_button_symbol_background);
                drawBitmapAt(canvas2, symbol_bg, paint, width * img_x, height * img_y, 1.18f * img_s * width, true);
            }
            if (symbolResId != -1) {
                Bitmap symbol = BitmapUtils.decodeResource(resources, symbolResId);
                drawBitmapAt(canvas2, symbol, paint, width * img_x, height * img_y, width * img_s, true);
            }

            if (symbolResId != -1) {
                Bitmap frame = BitmapUtils.decodeResource(resources, R.raw.shop_button_outer);
                // The frame is drawn over the earlier layers, anchored at the top-left corner and
                // stretched to the full view width.
                drawBitmapAt(canvas2, frame, paint, 0, 0, width, false);
            } else {
                Bitmap frame = BitmapUtils.decodeResource(resources, R.raw.shop_button_outer_reduced);
                drawBitmapAt(canvas2, frame, paint, 0, 0, width, false);
            }

            String display = count + "/" + maxCount;

            paint.setTextSize(fontHeight);
            Rect bounds = new Rect();
            paint.getTextBounds(display, 0, display.length(), bounds);
            // fh is the text height minus two pixels; it serves as both the side padding and the
            // corner radius of the pill.
            int fh = bounds.bottom - bounds.top - 2;
            int x = (int) (width * txt_x);
            int y = (int) (height * txt_y);
            // Keeps the text and its padding inside the view: with width 200, x starts at 125;
            // text 70 px wide with fh 16 would end at 211, so x moves to 114.
            if (x + bounds.right + fh > width) {
                x = (int) (width - bounds.right - fh);
            }
            paint.setColor(0xFFB51FFF);

            // Moves the measured bounds from baseline-relative to view coordinates. It then widens
            // them by half of fh on each side and adds two pixels at the bottom, so the pill
            // surrounds the text.
            bounds.offset(x, y - 1);
            bounds.right += fh / 2;
            bounds.left -= fh / 2;
            bounds.bottom += 2;
            canvas2.drawRoundRect(new RectF(bounds), fh, fh, paint);

            paint.setColor(0xFFFFFFFF);
            canvas2.drawText(display, x, y, paint);

            // Only the decoded item image is recycled here; the cached bitmap keeps what was drawn
            // onto it.
            image.recycle();
        }
        // matrix starts as identity, so unless it is changed the cache is drawn unscaled at the
        // view origin.
        canvas.drawBitmap(cachedBitmap, matrix, null);

        int end = Constants.TRACE_DRAW;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is not cleared, but onDraw checks isRecycled before reusing it.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }

    /**
     * Scales bm uniformly so its width equals targetWidth. When centred, (x, y) is the centre: a
     * bitmap 64 px wide and 50 px high with targetWidth 128 scales by 2, so at x 110, y 50 its
     * top-left lands at (46, 0). Otherwise (x, y) is the top-left corner; both offsets are
     * truncated to whole pixels.
     */
    private static void drawBitmapAt(Canvas canvas, Bitmap bm, Paint paint, float x, float y, float targetWidth,
            boolean centered) {
        Matrix matrix = new Matrix();

        float elementScale = targetWidth / bm.getWidth();
        matrix.setScale(elementScale, elementScale);
        int xi;
        int yi;
        if (centered) {
            xi = (int) (x - targetWidth / 2);
            yi = (int) (y - elementScale * bm.getHeight() / 2);
        } else {
            xi = (int) x;
            yi = (int) y;
        }

        matrix.postTranslate(xi, yi);

        canvas.drawBitmap(bm, matrix, paint);
    }

    private int colorFilter;

    public void setColorFilter(int c) {
        colorFilter = c;
    }
}
