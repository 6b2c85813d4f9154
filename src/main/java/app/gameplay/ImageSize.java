/*
 * Immutable width and height pair; TextureConfig reads it to choose among candidate image sizes.
 */
package app.gameplay;

public final class ImageSize
{
	final int width;

	final int height;

	public ImageSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
