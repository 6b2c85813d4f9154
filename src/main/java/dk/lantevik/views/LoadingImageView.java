/*
 * Loading-screen view that draws a raw bitmap resource on top of whatever SimpleLoadingImageView
 * draws, scaled to fill the view height. onSizeChanged records the view size and picks the
 * resource; both branches of the switch choose the same one. draw decodes the bitmap on every
 * call, draws it and recycles it at once, so no bitmap is kept between frames.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.privemex.tdfull2.R;

import app.gameplay.BitmapUtils;

import dk.lantevik.androidapi4.CanvasSdk4;

public class LoadingImageView extends SimpleLoadingImageView {

	private final Context context;
	private int viewHeight;
	private int viewWidth;
	private int imageResId;

	public LoadingImageView(final Context context) {
		super(context);
		this.context = context;
	}

	public LoadingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LoadingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (w != 0 && h != 0) {
			viewHeight = h;
			viewWidth = w;

			switch (viewHeight) {
			case 320:
				imageResId = R.raw.loadingimage_480;
				break;
			default:
				imageResId = R.raw.loadingimage_480;
				break;
			}
		}
	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);

		final Bitmap b = BitmapUtils.decodeResource(context.getResources(), imageResId);
		// Density 0 turns off canvas density scaling, so the bitmap is drawn in raw pixels.
		CanvasSdk4.setDensity(canvas, 0);

		// standard paint, no filtering
		final Paint p = new Paint();
		p.setDither(true);

		// With an 800x480 bitmap, a 720x480 view takes this branch and draws at x = -40, cropping
		// 40 px on each side. An 854x480 view is wider than the bitmap and goes to the scaling
		// branch, with factor 1 and offset 27.
		if (viewHeight == b.getHeight() && viewWidth <= b.getWidth()) {
			// bitmap already has the view height, only center it horizontally
			canvas.drawBitmap(b, (getWidth() - b.getWidth()) / 2, 0, p);
		} else {
			// turn on filtering
			p.setFilterBitmap(true);

			// setup matrix for scaling
			final Matrix m = new Matrix();
			final float scaleFactor = viewHeight / (float) b.getHeight();
			final float xOffset = (viewWidth - b.getWidth() * scaleFactor) / 2f;
			m.postScale(scaleFactor, scaleFactor);
			m.postTranslate(xOffset, 0);

			canvas.drawBitmap(b, m, p);
		}
		b.recycle();
	}
}
