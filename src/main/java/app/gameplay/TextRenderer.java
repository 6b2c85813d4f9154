/*
 * Measures text lines and draws them, optionally over a background drawable, into new bitmaps.
 * layoutText computes a TextMetrics: padding from the background plus an adjustment, width from
 * the widest line plus the fixed spacing, height of one ascent-plus-descent line per string, and a
 * size no smaller than the requested or background minimum. renderLayout uses it to build a
 * transparent bitmap, stretch the background and center the text block. drawText redraws lines
 * into an existing bitmap from stored metrics. markDirty is one-way: nothing in this class clears
 * the flag.
 */
package app.gameplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class TextRenderer extends AllocGuard {

	private final Bitmap.Config config;
	private final int spacing;

	private boolean dirty; // when set, the last line's descent is left out of the text height

	/**
	 * Creates a TextRenderer with the given config and extra width added to the text
	 * 
	 * @param config
	 *            the config to use for created bitmaps
	 * @param spacing
	 *            extra width added to the measured text width
	 */
	public TextRenderer(Bitmap.Config config, int spacing) {
		this.config = config;
		this.spacing = spacing;
	}

	public final void markDirty() {
		dirty = true;
	}
	
	public final Bitmap renderText(Paint paint, String... strings) {
		// With no background and zero minimums, the bitmap is exactly the text size plus spacing.
		return renderLayout(null, paint, 0, 0, strings);
	}	
	
	public final Bitmap renderBackground(Drawable backgroundDrawable, int minWidth, int minHeight){
		return renderLayout(backgroundDrawable, null, minWidth, minHeight, (String[]) null);
	}
	
	private static int maxTextWidth(Paint paint, String... strings) {
		int maxWidth = 0;
		for (int i = 0; i < strings.length; ++i) {
			// Rounds up so fractional widths fit, e.g. 37.2 becomes 38.
			final int width = (int) (float) Math.ceil(paint.measureText(strings[i]));
			maxWidth = Math.max(maxWidth, width);
		}
		return maxWidth;
	}	

	public final TextMetrics measureText(Paint paint, String... strings) {
		return layoutText(null, paint, 0, 0, null, strings);
	}

	public final TextMetrics layoutText(Drawable backgroundDrawable, Paint paint, int minWidth,
			int minHeight, Rect adjustPadding, String... strings) {
		// Text is laid out only when both strings and paint are given; renderBackground passes
		// neither.
		final boolean hasText = strings != null && paint != null;

		// calculate padding
		final Rect padding = new Rect();
		if (backgroundDrawable != null) {
			backgroundDrawable.getPadding(padding);
		}
		// Left and top are added but right and bottom subtracted, so positive right/bottom values
		// shrink that padding.
		if(adjustPadding != null){
			padding.left += adjustPadding.left;
			padding.top += adjustPadding.top;
			padding.right -= adjustPadding.right;
			padding.bottom -= adjustPadding.bottom;
		}

		// calculate minimal size
		if (backgroundDrawable != null) {
			minWidth = Math.max(minWidth, backgroundDrawable.getMinimumWidth());
		}
		if (backgroundDrawable != null) {
			minHeight = Math.max(minHeight, backgroundDrawable.getMinimumHeight());
		}

		// calculate text size
		final int textWidth = hasText ? maxTextWidth(paint, strings) + spacing : 0;
		final int ascent = hasText ? ((int) (float) Math.ceil(-paint.ascent())) : 0;
		final int descent = hasText ? ((int) (float) Math.ceil(paint.descent())) : 0;
		final int lineHeight = ascent + descent;
		// Example: 3 lines with ascent 12 and descent 4 give 48, or 44 once dirty.
		final int textHeight = hasText ? (strings.length * lineHeight - (dirty ? descent : 0)) : 0;

		// calculate size needed
		final int minimumHeight = padding.top + padding.bottom + textHeight;
		final int minimumWidth = padding.left + padding.right + textWidth;
		
		// set final size of bitmap
		final int bitmapHeight = Math.max(minHeight, minimumHeight);
		final int bitmapWidth = Math.max(minWidth, minimumWidth);

		// cache text measurements
		final TextMetrics metrics = new TextMetrics();
		metrics.ascent = ascent;
		metrics.descent = descent;
		metrics.textWidth = textWidth;
		metrics.lineHeight = lineHeight;
		metrics.textHeight = textHeight;
		metrics.width = bitmapWidth;
		metrics.height = bitmapHeight;
		metrics.padding = padding;
		return metrics;
	}

	private Bitmap renderLayout(Drawable backgroundDrawable, Paint paint, int minWidth, int minHeight,
			String... strings) {
		final boolean hasBackground = backgroundDrawable != null;
		final boolean hasText = strings != null && paint != null;
		final TextMetrics metrics = layoutText(backgroundDrawable, paint, minWidth, minHeight, null, strings);
		final Rect padding = metrics.padding;
		final int ascent = metrics.ascent;
		final int lineHeight = metrics.lineHeight;

		// calculate empty space
		final int emptyY = padding.top + padding.bottom + metrics.textHeight;
		final int emptyX = padding.left + padding.right + metrics.textWidth;
		final int remainingX = metrics.width - emptyX;
		final int remainingY = metrics.height - emptyY;

		// center text hor.
		final Paint.Align textAlign = paint != null ? paint.getTextAlign() : null;
		int paddingX = padding.left;
		final int bodyWidth = metrics.textWidth - spacing;
		if (textAlign == Paint.Align.CENTER) {
			paddingX += bodyWidth / 2;
		} else if (textAlign == Paint.Align.RIGHT) {
			paddingX += bodyWidth;
		}
		
		// center both
		final int dx = remainingX / 2;
		final int dy = remainingY / 2;

		// create bitmap and canvas
		final Bitmap bitmap = BitmapUtils.createBitmap(metrics.width, metrics.height, config);
		final Canvas canvas = new Canvas(bitmap);
		BitmapUtils.resetDensity(canvas);
		// Clearing to transparent keeps areas outside the background and text see-through.
		bitmap.eraseColor(Color.TRANSPARENT);

		// render background
		if (hasBackground) {
			backgroundDrawable.setBounds(0, 0, metrics.width, metrics.height);
			backgroundDrawable.draw(canvas);
		}
		
		// render text
		if (hasText) {
			for (int i = 0; i < strings.length; ++i) {
				final String s = strings[i];
				canvas.drawText(s, paddingX + dx,
						lineHeight * i + ascent + padding.top + dy, paint);
			}
		}
		return bitmap;
	}

	public final void drawText(Bitmap bitmap, Paint paint, TextMetrics metrics,
			String... strings) {
		
		final Rect padding = metrics.padding;
		final int ascent = metrics.ascent;
		final int lineHeight = metrics.lineHeight;
		
		// The height is recomputed from the current dirty flag rather than taken from
		// metrics.textHeight, so it reflects a markDirty made after measuring.
		final int textHeight = lineHeight * strings.length - (dirty ? metrics.descent : 0);
		
		// calculate empty space
		final int emptyY = padding.top + padding.bottom + textHeight;
		final int emptyX = padding.left + padding.right + metrics.textWidth;
		final int remainingX = metrics.width - emptyX;
		final int remainingY = metrics.height - emptyY;
		
		// center both
		final int dx = remainingX / 2;
		final int dy = remainingY / 2;

		final Canvas canvas = new Canvas(bitmap);
		BitmapUtils.resetDensity(canvas);

		// render text
		for (int i = 0; i < strings.length; ++i) {
			final String s = strings[i];
			// Lines start at padding.left + dx; no alignment offset is added here.
			canvas.drawText(s, padding.left + dx,
					lineHeight * i + ascent + padding.top + dy, paint);
		}	
	}
}
