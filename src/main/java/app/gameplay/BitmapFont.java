package app.gameplay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;

public final class BitmapFont extends AllocGuard {
	public final Texture[] glyphs;
	private final float ascent;
	private final float descent;
	public final int shadowOffset;
	private final float digitHeight;

	/**
	 * The order must match charIndex. Digits take 0-9 and letters 10-35, followed by ':' 36, '/'
	 * 37, '-' 38, ' ' 39, ',' 40 and '.' 41. The static block checks this at class load.
	 */
	private static final String CHARS =
	"0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + ":/- ,.";

	/**
	 * Lower case maps to the upper-case glyph, so 'b' and 'B' both give 11. Any other char throws
	 * IllegalArgumentException.
	 */
	static public int charIndex(final char ch) {
		final int charIndex;
		if ('0' <= ch && ch <= '9') {
			charIndex = ch - '0';
		} else if ('A' <= ch && ch <= 'Z') {
			charIndex = ch - 'A' + 10;
		} else if ('a' <= ch && ch <= 'z') {
			charIndex = ch - 'a' + 10;
		} else if (':' == ch) {
			charIndex = 36;
		} else if ('/' == ch) {
			charIndex = 37;
		} else if ('-' == ch) {
			charIndex = 38;
		} else if (' ' == ch) {
			charIndex = 39;
		} else if (',' == ch) {
			charIndex = 40;
		} else if ('.' == ch) {
			charIndex = 41;
		} else
			throw new IllegalArgumentException("The char '"
				+ String.valueOf(ch) + "' is not part of the library");
		return charIndex;
	}

	/**
	 * Creates a white font with shadow, with size in 'font points' (see
	 * {@link Paint#setTextSize(float)}).
	 */
	public BitmapFont(final TextureLibrary textureLibrary, final float fontSize) {
		this(textureLibrary, fontSize, Color.WHITE, true);
	}

	public BitmapFont(final TextureLibrary textureLibrary,
		final float fontSize, final int color, final boolean shadow) {
		glyphs = new Texture[CHARS.length()];
		// A 2-pixel shadow in both directions. The same offset is passed to the TextRenderer.
		shadowOffset = shadow ? 2 : 0;
		final Paint paint = new Paint();
		paint.setTextSize(Engine.settings.gameScale * fontSize);
		paint.setAntiAlias(true);
		paint.setTypeface(Engine.activity.getTypeface());
		paint.setColor(color);

		// sort of emulating a drop shadow
		if (shadowOffset > 0) {
			// Masking with 0xff000000 keeps only the alpha byte, giving opaque black.
			paint.setShadowLayer(1.f, shadowOffset, shadowOffset,
				Color.BLACK & 0xff000000);
		}
		{
			// Paint.ascent() is negative above the baseline, so it is negated to store a positive
			// value.
			ascent = -paint.ascent();
			descent = paint.descent();
		}

		// xxx re-evaluate the 16bit decision
		final TextRenderer glyph = new TextRenderer(Bitmap.Config.ARGB_4444,
			shadowOffset);

		// One texture per character, in CHARS order, so glyphs[charIndex(c)] finds the right one.
		for (int i = 0; i < CHARS.length(); i++) {
			final String c = CHARS.substring(i, i + 1);
			final TextSource s = new TextSource(glyph, paint, new String[] { c });
			glyphs[i] = textureLibrary.loadNewTexture(s,
				TileType.CLAMP_EDGE, RenderType.DEFAULT_NICE);
			glyphs[i].debugInfo = c;
		}

		float dh = Float.MIN_VALUE;
		for (int i = 0; i < 10; i++) {
			dh = Math.max(dh, glyphs[i].widthInModel);
		}
		digitHeight = dh;
	}

	/**
	 * For debugging purposes we check that the CHAR constants is consistent
	 * with the charIndex() method.
	 */
	static {
		for (int i = 0; i < CHARS.length(); ++i) {
			final char charAt = CHARS.charAt(i);
			final int charIndex = charIndex(charAt);
			Assertions.assertMessage(charIndex == i, "off at " + i + ", "
				+ charIndex + ", char: " + charAt);
		}

		try {
			// '@' is not in CHARS, so charIndex must throw. Reaching fail means an unsupported
			// char was accepted.
			charIndex('@');
			Assertions.fail("expected exception");
		} catch (final IllegalArgumentException e) {
		}
	}

	/**
	 * Returns the height of a line in points.
	 */
	public final float lineHeight() {
		// The height of the '0' glyph serves as the line height.
		return glyphs[0].heightInModel;
	}

	/**
	 * Measures the size of the text and returns the width of the text in
	 * points.
	 */
	public final float measureText(final String text) {
		float w = 0;
		// Throws on any char outside CHARS; empty text gives 0.
		for (int i = 0, n = text.length(); i < n; i++) {
			final char c = text.charAt(i);
			w += glyphs[charIndex(c)].widthInModel;
		}
		return w;
	}

	public final TextDrawable drawText(final String text, final float x,
		final float y, final int zOrder, final int color,
		final boolean initialVisible) {

		// take a label from the pool
		TextDrawable out;
		// Takes a pooled label instead of allocating a new one.
		out = (TextDrawable) Engine.drawableFactory.stringPool.acquire();

		out.setText(text, glyphs);
		out.setColor(color);
		Engine.quadBatcher.addQuad(out, x, y, zOrder, initialVisible);
		return out;
	}

}
