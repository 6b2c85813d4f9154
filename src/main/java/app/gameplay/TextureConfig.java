/*
 * Picks, for one texture, the candidate image size that best fits a baseline screen dimension. It
 * records that choice with scale factors, the render type or variant, and a fresh id from
 * TextureLibrary.nextId. The two public constructors differ only in what they fix: one passes a
 * render type with variant 0, the other a variant with a null render type. Both lead into the
 * private constructor.
 */
package app.gameplay;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.resources.ScaledBitmapFactory.LibraryType;
import dk.lantevik.resources.ScaledBitmapFactory.Scale;

public final class TextureConfig
{
	public final int targetWidth;

	public final TextureLibrary.RenderType renderType;

	public final int textureId;

	public final LibraryType libraryType;

	public final float scaleX;

	public final float scaleY;

	public final int variant;

	public TextureConfig(Scale relativeTo, LibraryType libraryType, RenderType renderType, ImageSize... sizes)
	{
		this(relativeTo, libraryType, 0, renderType, sizes);
	}

	public TextureConfig(Scale relativeTo, LibraryType libraryType, int variant, ImageSize... sizes)
	{
		this(relativeTo, libraryType, variant, null, sizes);
	}

	private TextureConfig(Scale relativeTo, LibraryType libraryType, int variant, RenderType renderType, ImageSize... sizes)
	{
		this.libraryType = libraryType;
		this.variant = variant;
		this.renderType = renderType;
		int screenWidth;
		float scale;
		// Scale.WIDTH measures against the baseline width and widthScale; any other value uses the
		// height and heightScale.
		if (relativeTo == Scale.WIDTH)
		{
			screenWidth = Engine.baseline.width;
			scale = Engine.baseline.widthScale;
		}
		else
		{
			screenWidth = Engine.baseline.height;
			scale = Engine.baseline.heightScale;
		}
		final ImageSize size = pickClosestSize(sizes, screenWidth);
		targetWidth = size.height;
		scaleX = size.width / scale;
		// Maps the chosen image back to the screen dimension: screen 800 with image 1000 gives
		// 0.8. An exact match is set to 1 directly.
		scaleY = screenWidth == size.width ? 1 : screenWidth / (float) size.width;
		textureId = TextureLibrary.nextId();
	}

	/**
	 * First returns the earliest size within 5% of the screen dimension, i.e. 760 to 840 for 800.
	 * Failing that, it starts from the first size and moves to a later one only if that is at
	 * least the screen dimension and narrower than the current pick. For example, sizes 1024, 1280
	 * and 900 on 800 give 900. The array must hold at least one size.
	 */
	private static ImageSize pickClosestSize(ImageSize[] sizes, int screenWidth)
	{
		final float acceptedMinimum = 0.95f * screenWidth;
		final float acceptedMaximum = 1.05f * screenWidth;
		for (int i = 0; i < sizes.length; i++)
		{
			final float w = sizes[i].width;
			final boolean acceptedWidth = w >= acceptedMinimum && w <= acceptedMaximum;
			if (acceptedWidth)
			{
				return sizes[i];
			}
		}
		int targetIndex = 0;
		for (int i = 1; i < sizes.length; i++)
		{
			final boolean isBetter = screenWidth <= sizes[i].width && sizes[i].width < sizes[targetIndex].width;
			targetIndex = isBetter ? i : targetIndex;
		}
		return sizes[targetIndex];
	}
}
