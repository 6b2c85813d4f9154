package app.gameplay;

import dk.lantevik.opengl.TextureLibrary.RenderType;

import java.util.Arrays;

/**
 * Holds the state of one texture. reset() restores the defaults so an instance can be reused.
 */
public class Texture extends AllocGuard {

	public int resource;
	
	public int[] name;
	
	public int mipmapLevels;
	
	public int[] croppedWidths;

	public int[] croppedHeights;
	
	/** Size of the texture in model units */
	public float widthInModel;
	public float heightInModel;
	
	public float prescale;
	
	/** Coordinate range for the crop rectangle 0 <= x, y <= 1 (ie. range is [0.0,1.0]). 
	 * e.g. if you want to crop half of the texture from right you set cropX to 0.5 */
	public float cropX;
	public float cropY;
	
	public boolean loaded;
	
	/** Indicates whether the texture supports tiling in S (left - right) */
	public boolean tileS;
	/** Indicates whether the texture supports tiling in T (top - bottom) */
	public boolean tileT;
	
	/** Used to track textures that have a vertex grid */
	public GridMesh textureGrid;
	
	/** Fraction of the uploaded, padded bitmap that the image fills. */
	public float texCoordScaleX;
	public float texCoordScaleY;

	/** The most recent crop signature set for this texture */
	public int[] lastCropSignature;
	
	/** True if the texture was prescaled */ 
	public boolean prescaled;
	
	public TextureDecoder decoder;
	
	public RenderType renderType;
	
	/** Can be used to store debug information about texture */
	public Object debugInfo;
	
	public Texture() {
		reset();
	}
	
	/**
	 * A crop of 1 means the whole texture. A resource of -1 marks the texture as not loaded.
	 */
	public final void reset() {
		resource = -1;
		name = null;
		mipmapLevels = 1;
		prescale = 1;
		widthInModel = heightInModel = 0;
		croppedWidths = null;
		croppedHeights = null;
		cropX = 1;
		cropY = 1;
		loaded = false;
		tileS = tileT = false;
		textureGrid = null;
		lastCropSignature = null;
		prescaled = false;
		debugInfo = null;
		
		if (decoder != null) {
			TextureDecoder myDecoder = decoder;
		}
	}

	/**
	 * This checks resource, not the loaded flag.
	 */
	public final boolean isLoaded() {
		return resource != -1;
	}
	
	/**
	 * Each loop step moves one mip level down and doubles the relative size. For example, with
	 * prescale 1 and scale 0.2, the size goes 0.2, then 0.4, then 0.8, giving mip 2. The result is
	 * capped at mipmapLevels - 1, so with a single level it is always 0.
	 */
	public final int mipLevelFor(float scale) {						
		// Pick the first mip level whose relative size exceeds the accepted minimum
		float level = scale / prescale;		
		int mip = 0;
		final float minRelativeAcceptedSize = 0.60f;
		for (; mip < mipmapLevels - 1 && level <= minRelativeAcceptedSize; mip++, level *= 2)
		   ;
		return mip;
	}
	
	public String toString() {
		return "Texture [resource=" + resource + ", name=" + Arrays.toString(name)
				+ ", mipmapLevels=" + mipmapLevels + ", widthOfCroppedTexture=" + Arrays.toString(croppedWidths) + ", heightOfCroppedTexture=" + Arrays.toString(croppedHeights)
				+ ", widthInModel=" + widthInModel + ", heightInModel="
				+ heightInModel + ", prescale=" + prescale + ", cropx=" + cropX
				+ ", cropy=" + cropY + ", loaded=" + loaded + ", tileS=" + tileS
				+ ", tileT=" + tileT + ", textureGrid=" + textureGrid
				+ ", lastSetCropSignatureForOpenGlSystem="
				+ Arrays.toString(lastCropSignature) + ", prescaled="
				+ prescaled + ", decoder=" + decoder + ", renderType="
				+ renderType + ", debugInfo=" + debugInfo + "]";
	}
}
