/*
 * Builds a texture that shows achievement text by handing a TextLabelBitmap, wrapped at 30
 * characters, to Engine.fontTextures with clamped edges.
 */
package app.gameplay;

import android.graphics.Bitmap;

import dk.lantevik.opengl.TextureLibrary;

public final class AchievementTextures {

    static final Bitmap.Config textConfig = Bitmap.Config.ARGB_8888;

	public static Texture createAchievementTexture(String text) {
		TextLabelBitmap decoder = new TextLabelBitmap(text, 30);
        return Engine.fontTextures.loadNewTexture(decoder, TextureLibrary.TileType.CLAMP_EDGE, TextureLibrary.RenderType.DEFAULT_NICE);
	}
}
