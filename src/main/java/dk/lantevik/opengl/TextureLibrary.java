/*
 * Keeps a fixed-size, open-addressed table of textures keyed by an int id and uploads them to
 * OpenGL ES 1.x on the surface thread. loadTexture and its variants only claim a slot, measure the
 * image with a bounds-only decode and set needsReload. uploadPendingTextures later decodes each
 * unloaded entry, flips it, pads it to powers of two when needed, uploads it with its mip levels
 * and attaches a GridMesh. releaseGl deletes the GL names and marks everything for reload;
 * invalidateAll drops names without GL calls; reset empties the table. The static decodeOptions
 * and id counter are shared by every instance.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import app.gameplay.Assertions;
import app.gameplay.BitmapUtils;
import app.gameplay.RenderableSet;
import app.gameplay.DebugFlags;
import app.gameplay.Engine;
import app.gameplay.GLState;
import app.gameplay.GridMesh;
import app.gameplay.MathUtils;
import app.gameplay.TextureCache;
import app.gameplay.Texture;
import app.gameplay.TextureDecoder;
import app.gameplay.ThreadAssertions;

import dk.lantevik.androidapi4.BitmapFactoryOptionsSdk4;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureLibrary {
    /**
     * Corner coordinates given to each GridMesh built by uploadPendingTextures.
     */
    public final static float[][] QUAD_UVS =
            new float[][]{{0, 0},
                          {1, 0},
                          {0, 1},
                          {1, 1}
            };

    /**
     * Generated ids start at -2 and count down, so they stay below -1, the empty-slot marker.
     */
    private static int nextTextureId = -2;

    /**
     * Synchronized so concurrent callers each get a distinct id.
     */
    public static final synchronized int nextId() {
        return nextTextureId--;
    }

    /**
     * Mirrors the y axis; used to flip each decoded bitmap before upload.
     */
    public final static Matrix flipMatrix = new Matrix();

    static {
        flipMatrix.postScale(1, -1);
    }

    private static final TextureCache sharedCache = new TextureCache();
    /**
     * Decodes to ARGB_8888 without density scaling. Its inJustDecodeBounds is switched on by
     * allocateTexture and off again before each full decode.
     */
    public final static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactoryOptionsSdk4.setInScaled(decodeOptions, false);
    }

    public TextureLibrary(Context context) {
        // 512 slots; the table never grows.
        this(context, 512);
    }

    /**
     * Mapped to tileS/tileT in allocateTexture: TILED sets both, each _ONLY value sets one,
     * CLAMP_EDGE neither.
     */
    public static enum TileType {
        CLAMP_EDGE, TILED, TILE_S_ONLY, TILE_T_ONLY
    }

    public static enum RenderType {
        DEFAULT_NICE, MIPMAP_FAST, MIPMAP_SMOOTH_SWITCHING,
    }

    /**
     * Each slot gets its own empty Texture, so probing never meets null; textureNames is a
     * one-element scratch array for glGenTextures and glDeleteTextures.
     */
    public TextureLibrary(Context context, int capacity) {
        this.context = context;
        this.textures = new Texture[capacity];
        for (int i = 0; i < textures.length; i++) {
            textures[i] = new Texture();
        }
        this.textureNames = new int[1];
        this.glResources = new RenderableSet();
    }

    /**
     * An existing entry is returned as is, and the other arguments are ignored. A new entry gets
     * one mip level and is only uploaded by the next uploadPendingTextures.
     */
    public final Texture loadTexture(int texture, TextureDecoder decoder, TileType tileType, RenderType renderType) {
        if (decoder == null) {
            throw new IllegalArgumentException("decoder was null");
        }

        Texture textureObj = getTexture(texture);
        if (textureObj == null) {
            textureObj = allocateTexture(texture, tileType, renderType, decoder, 1);
            textureObj.debugInfo = decoder.toString();
        }

        return textureObj;
    }

    /**
     * Manual mip levels require DEFAULT_NICE, since allocateTexture rejects them with GL
     * mipmapping.
     */
    public final Texture loadTextureLevels(int texture, TextureDecoder decoder, TileType tileType, int mipmaplevels) {
        if (decoder == null) {
            throw new IllegalArgumentException("decoder was null");
        }

        Texture textureObj = getTexture(texture);
        if (textureObj == null) {
            textureObj = allocateTexture(texture, tileType, RenderType.DEFAULT_NICE, decoder, mipmaplevels);
        }

        return textureObj;
    }

    /**
     * A fresh id each call, so two calls never share an entry.
     */
    public final Texture loadNewTexture(TextureDecoder decoder, TileType tileType, RenderType anisotropic) {
        return loadTexture(nextId(), decoder, tileType, anisotropic);
    }

    /**
     * Does nothing until an allocation or a release sets needsReload; needs the surface thread and
     * a current GL context.
     */
    public final void uploadPendingTextures(GL10 gl) {
        if (needsReload) {
            Log.e("GameEngine", "Loading textures");
            ThreadAssertions.assertSurfaceThread();

            // Mesh buffers held in glResources are reloaded before any texture is uploaded.
            glResources.reloadAll(gl);

            for (int i = 0; i < textures.length; i++) {
                if (textures[i].resource != -1 && !textures[i].loaded) {
                    Texture texture = textures[i];
                    Assertions.assertTrue(gl != null);
                    Assertions.assertTrue(context != null);
                    Assertions.assertTrue(texture != null);
                    if (!texture.loaded && texture.resource != -1) {
                        TextureDecoder decoder = texture.decoder;
                        if (decoder == null) {
                            throw new IllegalStateException("Texture decoder was null");
                        }
                        // Undoes the bounds-only mode that allocateTexture may have left.
                        decodeOptions.inJustDecodeBounds = false;
                        Bitmap decoded = decoder.decode(context, texture.resource, decodeOptions);
                        if (decoded.isRecycled()) {
                            throw new IllegalStateException("Bitmap recycled right after decode by "
                                    + decoder.getClass().getName());
                        }

                        // Flip vertically to match the OpenGL texture origin
                        Bitmap flipped = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                                flipMatrix, false);
                        decoded.recycle();

                        // Per-level arrays are sized by the level count allocateTexture computed.
                        texture.name = new int[texture.mipmapLevels];
                        texture.croppedWidths = new int[texture.mipmapLevels];
                        texture.croppedHeights = new int[texture.mipmapLevels];
                        texture.croppedWidths[0] = flipped.getWidth();
                        texture.croppedHeights[0] = flipped.getHeight();
                        // Falls back to the pixel size when allocation recorded a zero model size.
                        if (texture.widthInModel == 0.0F || texture.heightInModel == 0.0F) {
                            texture.widthInModel = texture.croppedWidths[0];
                            texture.heightInModel = texture.croppedHeights[0];
                        }

                        int width = flipped.getWidth();
                        int height = flipped.getHeight();
                        boolean widthPowerOfTwo = MathUtils.isPowerOfTwo(width);
                        boolean heightPowerOfTwo = MathUtils.isPowerOfTwo(height);
                        // Repeat wrapping is allowed only along a power-of-two side; a 100x64
                        // bitmap may tile in T but not in S.
                        if (!widthPowerOfTwo && texture.tileS || !heightPowerOfTwo && texture.tileT) {
                            throw new IllegalStateException("Texture uses tiling but it isn't power of two. It must be power of two for tiling to work properly: w="
                                    + width + ", h=" + height + "," + texture);
                        }

                        Bitmap uploaded;
                        Bitmap padded;
                        // Pad to power-of-two dimensions unless the size can be used as it is
                        if (!(Engine.settings.npotTexturesSupported && width % 2 == 0 && height % 2 == 0
                                || widthPowerOfTwo && heightPowerOfTwo)) {
                            // Example: a 100x60 image without NPOT support becomes 128x64, with
                            // the image at the top left and the rest cleared. With NPOT support,
                            // even sizes such as 100x60 are kept.
                            Bitmap.Config config = BitmapUtils.getConfigOf(flipped);
                            uploaded = BitmapUtils.createBitmap(MathUtils.nextPowerOfTwo(flipped.getWidth()),
                                    MathUtils.nextPowerOfTwo(flipped.getHeight()), config);
                            Canvas canvas = new Canvas(uploaded);
                            BitmapUtils.clear(canvas);
                            canvas.drawBitmap(flipped, 0.0F, 0.0F, null);
                            flipped.recycle();
                            padded = uploaded;
                        } else {
                            padded = null;
                            uploaded = flipped;
                        }

                        // The 100x60 in 128x64 case gives 100/128 = 0.78125 and 60/64 = 0.9375;
                        // unpadded bitmaps give 1.
                        texture.texCoordScaleX = (float) texture.croppedWidths[0] / uploaded.getWidth();
                        texture.texCoordScaleY = (float) texture.croppedHeights[0] / uploaded.getHeight();
                        texture.lastCropSignature = new int[texture.mipmapLevels];
                        // Level 0 uses the whole uploaded bitmap, and setCrop records its cropped
                        // size.
                        texture.name[0] = uploadBitmap(gl, uploaded, texture.renderType, texture.tileS, texture.tileT);
                        GLState.setCrop(gl, texture, texture.croppedWidths[0], texture.croppedHeights[0], 0, true);

                        // Upload the manual mipmap levels, each as its own texture
                        int levelHeight = uploaded.getHeight() / 2;
                        int levelWidth = uploaded.getWidth() / 2;
                        int level = 1;
                        // Example: 128x64 with three levels gives level 1 at 64x32 and level 2 at
                        // 32x16, with crops 50x30 and 25x15 halved from 100x60. Math.max keeps a
                        // side at 1 while the other still halves.
                        while ((levelHeight > 0 || levelWidth > 0) && level < texture.mipmapLevels) {
                            int w = Math.max(levelWidth, 1);
                            int h = Math.max(levelHeight, 1);
                            Assertions.assertObject(Engine.settings.npotTexturesSupported
                                    || MathUtils.isPowerOfTwo(w) && MathUtils.isPowerOfTwo(h), w + "," + h, texture);
                            Bitmap levelBitmap = Bitmap.createScaledBitmap(uploaded, w, h, true);
                            texture.croppedWidths[level] = texture.croppedWidths[level - 1] / 2;
                            texture.croppedHeights[level] = texture.croppedHeights[level - 1] / 2;
                            texture.name[level] = uploadBitmap(gl, levelBitmap, texture.renderType, texture.tileS, texture.tileT);
                            GLState.setCrop(gl, texture, texture.croppedWidths[level], texture.croppedHeights[level], level, true);
                            levelBitmap.recycle();
                            level++;
                            levelHeight = h / 2;
                            levelWidth = w / 2;
                        }

                        // When padding took place, flipped was already recycled, so the isRecycled
                        // check keeps it from being recycled twice.
                        if (padded != null) {
                            padded.recycle();
                        }
                        if (!flipped.isRecycled()) {
                            flipped.recycle();
                        }

                        // One error check covers all uploads for this texture.
                        int error = gl.glGetError();
                        if (error != GL10.GL_NO_ERROR) {
                            String message = "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + texture.resource;
                            if (DebugFlags.logEnabled) {
                                Log.e("GameEngine", message);
                            }
                            Assertions.assertMessage(error == GL10.GL_NO_ERROR, message);
                        }

                        texture.loaded = true;
                        // Built once per entry; releaseGl clears it so the next upload rebuilds
                        // it.
                        if (texture.textureGrid == null) {
                            if (texture.texCoordScaleX == 1.0F && texture.texCoordScaleY == 1.0F) {
                                // Unpadded textures share one grid
                                if (tileRenderer == null) {
                                    tileRenderer = new GridMesh(1, 1, false, true, false, glResources, true, true, true);
                                    tileRenderer.setTexCoords(QUAD_UVS);
                                    tileRenderer.scaleTexCoords(1.0F, 1.0F);
                                }
                                texture.textureGrid = tileRenderer;
                                continue;
                            }
                            // Padded textures get their own grid, fitted to the texture through
                            // fitToTexture.
                            GridMesh grid = new GridMesh(1, 1, false, true, false, glResources, true, true, true);
                            grid.setTexCoords(QUAD_UVS);
                            grid.fitToTexture(texture);
                            texture.textureGrid = grid;
                        }
                    }
                }
            }

            // Cleared only after the whole table is processed. An exception leaves it set, and the
            // next call skips entries already loaded.
            needsReload = false;
        }
    }

    /**
     * Deletes each GL name through the scratch array and releases each entry's own grid. The
     * shared tileRenderer is kept for reuse. Ids and decoders stay in their slots, so the next
     * upload rebuilds everything.
     */
    public final void releaseGl(GL10 gl) {
        glResources.unloadAll(gl);

        for (int i = 0; i < textures.length; i++) {
            Texture texture = textures[i];
            if (texture.resource != -1 && texture.loaded) {
                int names[] = texture.name;
                for (int j = 0; j < names.length; j++) {
                    int name = names[j];
                    Assertions.assertTrue(name != -1);
                    textureNames[0] = name;
                    gl.glDeleteTextures(1, textureNames, 0);
                    int error = gl.glGetError();
                    Assertions.assertMessage(error == GL10.GL_NO_ERROR, "GLError: " + error + " (" + GLU.gluErrorString(error) + ")");
                }

                texture.loaded = false;
                texture.name = null;
            }

            if (texture.textureGrid != null && texture.textureGrid != tileRenderer) {
                texture.textureGrid.release();
            }

            texture.textureGrid = null;
            needsReload = true;
        }

        needsReload = true;
    }

    /**
     * Forgets names and loaded flags without any GL call; grids stay attached and are reused on
     * the next upload.
     */
    public final void invalidateAll() {
        glResources.resetAll();

        for (int i = 0; i < textures.length; i++) {
            Texture texture = textures[i];
            if (texture.resource != -1 && texture.loaded) {
                texture.name = null;
                texture.loaded = false;
            }
        }
        needsReload = true;
    }

    /**
     * needsReload ends false here, overriding the true left by releaseGl.
     */
    public final void reset(GL10 gl) {
        releaseGl(gl);

        glResources.clearAll();

        for (int i = 0; i < textures.length; i++) {
            textures[i].reset();
        }

        tileRenderer = null;
        needsReload = false;
    }

    /**
     * Generates and binds one name, which stays bound on return. DEFAULT_NICE gives linear
     * filtering without mipmaps, MIPMAP_SMOOTH_SWITCHING gives linear-between-levels, and
     * MIPMAP_FAST gives nearest-level. Each axis repeats when tiled and otherwise clamps, and
     * modulate combines the texture with the vertex color.
     */
    private int uploadBitmap(GL10 gl, Bitmap b, RenderType type, boolean tileS, boolean tileT) {
        // allocate texture names
        textureNames[0] = -1;
        gl.glGenTextures(1, textureNames, 0);
        int name = textureNames[0];

        // Bind texture name
        gl.glBindTexture(GL10.GL_TEXTURE_2D, name);

        int minFilter = GL10.GL_LINEAR;
        boolean mipmap;

        switch (type) {
            case DEFAULT_NICE:
                minFilter = GL10.GL_LINEAR;
                mipmap = false;
                break;
            case MIPMAP_SMOOTH_SWITCHING:
                minFilter = GL10.GL_LINEAR_MIPMAP_LINEAR;
                mipmap = true;
                break;
            case MIPMAP_FAST:
                minFilter = GL10.GL_LINEAR_MIPMAP_NEAREST;
                mipmap = true;
                break;
            default:
                throw new IllegalStateException("" + type);
        }


        // Set texture parameters
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, tileS ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, tileT ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);

        // Set environment
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

        if (mipmap) {
            uploadMipmaps(gl, b);
        } else {
            texImage(b, 0);
        }

        return name;
    }

    /**
     * When settings enable mipmaps, GL_GENERATE_MIPMAP is set before the level-0 upload so GL
     * builds the chain. Otherwise levels are scaled by hand down to 1x1; for example, 8x2 gives
     * 4x1, 2x1 and 1x1.
     */
    private static void uploadMipmaps(GL10 gl, Bitmap b) {
        final boolean generateMipmap = Engine.settings.isMipmapEnabled();
        if (generateMipmap) {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, 1.0F);
        }
        texImage(b, 0);

        if (!generateMipmap) {
            int h = b.getHeight() / 2;
            int w = b.getWidth() / 2;
            int index = 1;

            while (h > 0 || w > 0) {
                h = Math.max(h, 1);
                w = Math.max(w, 1);
                Bitmap miplevel = Bitmap.createScaledBitmap(b, w, h, true);
                texImage(miplevel, index);
                miplevel.recycle();

                h /= 2;
                w /= 2;
                index++;
            }
        }
    }

    /**
     * Uploads to the currently bound texture, with GLUtils taking the format from the bitmap.
     */
    private static void texImage(Bitmap b, int index) {
        int target = GL10.GL_TEXTURE_2D;
        int level = index;
        int border = 0;
        GLUtils.texImage2D(target, level, b, border);
    }

    /**
     * Shared grid for unpadded textures, created on first need and dropped by reset.
     */
    private GridMesh tileRenderer;

    private boolean needsReload;

    private final Context context;

    private final Texture[] textures;

    private final int[] textureNames;

    /**
     * Owner of the GridMesh buffers created here; reloaded, unloaded, reset and cleared along with
     * the table.
     */
    private final RenderableSet glResources;

    /**
     * Returns null when the id has no slot.
     */
    public final Texture getTexture(int resource) {
        int hash = indexFor(resource);
        int index = findSlot(hash, resource);

        Texture texture = null;
        if (index != -1) {
            texture = textures[index];

            Assertions.assertObject(texture.isLoaded(), "Texture is not defined", texture);
        }
        return texture;
    }

    /**
     * With 512 slots, id -2 maps to slot 2 and id 1000 to slot 488.
     */
    private int indexFor(final int resource) {
        return Math.abs(resource) % textures.length;
    }

    // Open addressing: probe from the hash slot until the resource or an empty slot is found
    private int findSlot(final int hash, final int resource) {
        // Probing with -1 finds the first empty slot; after a full lap without a match the result
        // is -1.
        for (int i = 0; i < textures.length; i++) {
            int index = (hash + i) % textures.length;
            if (textures[index].resource == resource) {
                return index;
            } else if (textures[index].resource == -1) {
                break;
            }
        }

        return -1;
    }

    /**
     * Claims the first free slot on the id's probe path and measures the image without a full
     * decode. If the decoder returns a bitmap anyway, its size is used and the bitmap is recycled.
     */
    private Texture allocateTexture(int resource, TileType tileType, RenderType renderType, TextureDecoder decoder, int mipmapLevels) {
        int index = findSlot(indexFor(resource), -1);

        if (index == -1) {
            throw new IllegalStateException("Texture buffer capacity exhausted, unable to locate empty texture, please increase the limit of the texture library");
        }

        Texture newTexture = textures[index];
        // Checked before the slot is written, so a rejected call leaves the slot empty.
        if (mipmapLevels > 1 && renderType != RenderType.DEFAULT_NICE) {
            throw new IllegalArgumentException("Manual mipmapping may not be used with opengl mipmapping");
        }

        newTexture.resource = resource;
        newTexture.name = null;
        newTexture.croppedWidths = null;
        newTexture.croppedHeights = null;
        newTexture.loaded = false;
        newTexture.decoder = decoder;
        newTexture.tileS = TileType.TILED == tileType || TileType.TILE_S_ONLY == tileType;
        newTexture.tileT = TileType.TILED == tileType || TileType.TILE_T_ONLY == tileType;
        newTexture.renderType = renderType;

        decodeOptions.inJustDecodeBounds = true; //Get the real width and height
        Bitmap bm = decoder.decode(context, resource, decodeOptions);

        final int width = bm != null ? bm.getWidth() : decodeOptions.outWidth;
        final int height = bm != null ? bm.getHeight() : decodeOptions.outHeight;
        // Model size is pixel size over the decoder's scale; for example, 256 pixels at scale 2
        // gives 128.
        newTexture.widthInModel = width / decoder.getScaleX();
        newTexture.heightInModel = height / decoder.getScaleY();
        newTexture.prescale = decoder.getScaleX();
        newTexture.prescaled = decoder.getScaleY() != 1 || decoder.getScaleX() != 1;

        newTexture.mipmapLevels = computeMipLevels(mipmapLevels, width, height);

        newTexture.debugInfo = null;

        if (bm != null) {
            bm.recycle();
        }

        decodeOptions.inJustDecodeBounds = false;
        needsReload = true;
        return newTexture;
    }

    /**
     * Counts the full chain for the longer side rounded up to a power of two, then caps it. For
     * example, 100x60 rounds to 128, which gives 8 levels (128 down to 1); with maxLevels 3 the
     * result is 3.
     */
    private static int computeMipLevels(int maxLevels, int width, int height) {
        int level = MathUtils.nextPowerOfTwo(Math.max(width, height));
        int levels = 1;
        while (level > 1) {
            level /= 2;
            levels++;
        }

        return Math.min(maxLevels, levels);
    }
}
