/*
 * Renders each character of "0123456789-.+%()" into its own texture once, so number labels are
 * built from these glyph quads rather than by rendering text for each value. createLabel takes a
 * pooled NumberDrawable, gives it the glyph table and the widest digit's width, and queues it on
 * the engine's quad batcher. measureNumber adds up glyph widths to predict how wide a label will
 * be.
 */
package app.gameplay;

import android.graphics.Bitmap;
import android.graphics.Paint;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;

public final class DigitFont extends AllocGuard {
	public final Texture[] glyphs = new Texture[16];

	private final float ascent;
	private final float descent;
	private final float digitWidth;

	public DigitFont(TextureLibrary textures, float fontSize) {
		final Paint textPaint = HudTextures.createPaint(fontSize);
		// Paint.ascent() is negative (above the baseline), so it is negated to store a positive
		// distance.
		ascent = -textPaint.ascent();
		descent = textPaint.descent();
		final TextRenderer renderer = new TextRenderer(Bitmap.Config.ARGB_4444, 0);
		final String glyphString = "0123456789-.+%()";
		for (int i = 0; i < glyphs.length; ++i) {
			final String g = glyphString.substring(i, i + 1);
			glyphs[i] = textures.loadNewTexture(new TextSource(renderer, textPaint, new String[] { g }),
					TileType.CLAMP_EDGE, RenderType.DEFAULT_NICE);
			glyphs[i].debugInfo = g;
		}
		// Keeps the widest of the ten digit glyphs, giving setDigits one shared advance per digit.
		float digitWidth = Float.MIN_VALUE;
		for (int i = 0; i < 10; ++i) {
			digitWidth = Math.max(digitWidth, glyphs[i].widthInModel);
		}
		this.digitWidth = digitWidth;
	}

	public final NumberDrawable createLabel(int number, float x, float y, int layerIndex, int color, boolean add) {
		final NumberDrawable nd = (NumberDrawable) Engine.drawableFactory.numberPool.acquire();
		nd.setDigits(number, glyphs, digitWidth);
		nd.setColor(color);
		Engine.quadBatcher.addQuad(nd, x, y, layerIndex, add);
		return nd;
	}

	public final float measureNumber(int number) {
		final Texture[] glyphs = this.glyphs;

		float lineWidth = 0;
		// Example: -42 measures width('-') + width('2') + width('4'); glyph 10 is '-'.
		if (number < 0) {
			lineWidth += glyphs[10].widthInModel;
		}
		number = MathUtils.abs(number);
		int zeros = 0;
		// The do-while counts a single '0' glyph for zero instead of giving it no width.
		do {
			final int digit = number % 10;
			number /= 10;
			lineWidth += glyphs[digit].widthInModel;
			++zeros;
		} while (number > 0);

		final int charsUsed = zeros;
		final int spareZeros = 0 - charsUsed;
		if (spareZeros > 0) {
			lineWidth += spareZeros * glyphs[0].widthInModel;
		}
		return lineWidth;
	}

	public final float getZeroHeight() {
		return glyphs[0].heightInModel;
	}

	public final float getZeroWidth() {
		return glyphs[0].widthInModel;
	}

	public final float getPercentWidth() {
		// Glyph 13 is '%'.
		return glyphs[13].widthInModel;
	}
}
