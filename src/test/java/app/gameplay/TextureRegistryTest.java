/*
 * Checks how texture loading reacts to running out of memory. LargeImage reports an 8 × 8 size on
 * a bounds-only decode and throws OutOfMemoryError below a given sample size. Run on a headless GL
 * surface, TextureRegistry.reloadAll must end with a lower-quality decode that fits, a raised
 * memory tier and ARGB_4444 in the shared decode options. It must let the error through when no
 * sample size can fit. Those static options are reset after each test.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.gl.HeadlessGlHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureRegistryTest {

    /** An 8 x 8 image whose full decode runs out of memory below the given sample size. */
    private static final class LargeImage implements TextureDecoder {
        private final int sampleSizeThatFits;

        LargeImage(int sampleSizeThatFits) {
            this.sampleSizeThatFits = sampleSizeThatFits;
        }

        @Override
        public Bitmap decode(Context context, int resource, BitmapFactory.Options options) {
            // A bounds-only decode returns no bitmap and only fills in the size, as BitmapFactory
            // does.
            if (options.inJustDecodeBounds) {
                options.outWidth = 8;
                options.outHeight = 8;
                return null;
            }
            if (options.inSampleSize < sampleSizeThatFits) {
                throw new OutOfMemoryError("image too large");
            }
            // The bitmap shrinks by the sample size; for example, sample size 2 gives 4 × 4.
            return Bitmap.createBitmap(8 / options.inSampleSize, 8 / options.inSampleSize, options.inPreferredConfig);
        }

        @Override
        public float getScaleX() {
            return 1;
        }

        @Override
        public float getScaleY() {
            return 1;
        }
    }

    @After
    public void restoreFullQualityDecoding() {
        TextureLibrary.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        TextureLibrary.decodeOptions.inSampleSize = 1;
    }

    @Test
    public void outOfMemoryLowersTextureQualityUntilTheUploadFitsAndRethrowsWhenNoLowerIsLeft() {
        // The current thread is marked as the surface thread, and settings and the headless GL
        // host are installed before the surface is created, so the GL work runs here.
        ThreadAssertions.surfaceThreadId = Thread.currentThread().getId();
        Engine.settings = new GameSettings();
        Engine.settings.mipmapOverridden = true;
        HeadlessGlHost.install();
        GL10 gl = RenderThread.hostFactory.create(new WeakReference<>(null)).createSurface();
        int tier = Engine.getMemoryTier();

        TextureRegistry registry = new TextureRegistry();
        TextureLibrary library = new TextureLibrary(RuntimeEnvironment.getApplication());
        registry.addTexture(library);
        Texture texture = library.loadNewTexture(new LargeImage(2), TileType.CLAMP_EDGE, RenderType.DEFAULT_NICE);
        // With a threshold of 2, a decode at sample size 1 throws, and the load only succeeds once
        // decoding happens at 2 or more.
        registry.reloadAll(gl);

        assertTrue(texture.loaded);
        assertEquals(8, texture.widthInModel, 0);
        // The model width keeps the full 8, while the cropped width is the 4 pixels decoded at
        // sample size 2.
        assertEquals(4, texture.croppedWidths[0]);
        // The tier ends two steps higher than before the reload.
        assertEquals(tier + 2, Engine.getMemoryTier());
        assertEquals(Bitmap.Config.ARGB_4444, TextureLibrary.decodeOptions.inPreferredConfig);

        // A threshold of Integer.MAX_VALUE means no sample size fits, so reloadAll must let the
        // OutOfMemoryError out.
        library.loadNewTexture(new LargeImage(Integer.MAX_VALUE), TileType.CLAMP_EDGE, RenderType.DEFAULT_NICE);
        try {
            registry.reloadAll(gl);
            fail();
        } catch (OutOfMemoryError expected) {
        }
    }
}
