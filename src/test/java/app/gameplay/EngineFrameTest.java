/*
 * Runs the real GL game on its render thread with the headless host, wrapped so that every GL call
 * is appended to the static calls list. A SpriteFrame task is submitted to run each frame; it
 * loads the tower texture in its set-up and queues a sprite, a centred digit label, a coloured
 * quad and red text in each update. The test thread polls until three frames are done or a failure
 * is caught, stops the task, then walks a copy of the recorded calls to check positions, bound
 * textures, quad draws and colours against the engine's settings. The render thread writes calls
 * and the test thread reads them, so both sides synchronize on the list itself.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.views.GameActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.gl.HeadlessGlHost;

/**
 * A frame of the engine on the render thread with the headless GL host: textures decoded from the
 * raw PNGs through the texture libraries, then sprites, number labels and quads queued through the
 * QuadBatcher and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineFrameTest {

    /**
     * Supplies the two typefaces GameActivity asks for: the asset font with modified numbers as
     * primary, the platform default as secondary.
     */
    public static class HostActivity extends GameActivity {
        @Override
        public Typeface getTypeface() {
            return Typeface.createFromAsset(getAssets(), "blkchcry_modified_numbers.ttf");
        }

        @Override
        public Typeface getSecondaryTypeface() {
            return Typeface.DEFAULT;
        }
    }

    /** Every GL call of the render thread, in order. */
    static final List<Object[]> calls = new ArrayList<>();

    /** Queues one sprite, one number label and one quad each frame. */
    static final class SpriteFrame implements SaveGameCallback {
        /**
         * Volatile because the render thread writes these fields while the test thread polls them.
         */
        volatile int frames;
        volatile Throwable failure;
        /**
         * Set in set-up and reused by every update and by the final checks.
         */
        Texture tower;

        @Override
        public boolean canContinue(boolean saved, boolean sampled) {
            return true;
        }

        @Override
        public void onProgress(float gameHeight) {
            // As a game session does: world items are placed through its camera.
            Engine.camera = new Camera();
            // Set-up runs on the render thread, so the texture can get its GL name; the test later
            // checks that name is non-zero.
            tower = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.tower1Base);
        }

        @Override
        public void onError(int ms) {
            // Any throwable is kept for the test thread to rethrow, which also ends its polling
            // loop at once instead of waiting out the timeout.
            try {
                Sprite sprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
                sprite.setTexture(tower);
                // Queued at x = 100, the test expects the first tower draw at 100 times the
                // viewport scale.
                Engine.quadBatcher.addQuad(sprite, 100, 50, 10, false);
                // The digit 5 centred on x = 200; its first draw is expected half a glyph width to
                // the left.
                Engine.smallDigitFont.createLabel(5, 200, 60, 11, -1, false).setAlign(Paint.Align.CENTER);
                // Each queued quad is expected to show up as a glDrawElements call.
                Engine.quadBatcher.createQuad(0xff00ff00, 10, 10, 25, 12);
                // Red 0xffff0000 becomes glColor4f(1, 0, 0, ...), the colour the test counts.
                Engine.labelFont.drawText("Hi", 300, 60, 13, 0xffff0000, false);
                frames++;
            } catch (Throwable t) {
                failure = t;
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public SaveGame getSaveGame() {
            return null;
        }

        @Override
        public SaveState getSaveState() {
            return null;
        }
    }

    private GameSurfaceController host;

    /** Builds the GL game as the main activity does, with every GL call recorded. */
    @Before
    public void startGlGame() {
        calls.clear();
        HeadlessGlHost.install();
        final GlHost.Factory headless = RenderThread.hostFactory;
        RenderThread.hostFactory = new GlHost.Factory() {
            @Override
            public GlHost create(WeakReference<GLSurfaceView> viewReference) {
                // Every host the render thread creates is wrapped, so no GL call escapes the
                // record.
                return new RecordingHost(headless.create(viewReference));
            }
        };
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        host = LevelRun.startGlGame(activity);
    }

    @After
    public void stopRenderThread() {
        // Ends the render thread so it does not run into the next test.
        if (host != null && host.surfaceView != null) {
            host.surfaceView.requestExit();
        }
    }

    @Test
    public void texturesLoadFromRawImagesAndAFrameOfSpritesAndLabelsIsDrawn() throws Exception {
        SpriteFrame frame = new SpriteFrame();
        // CONTINUOUS keeps the task updated every frame until it is stopped.
        host.threadManager.submitTask(frame, GameUpdateState.CONTINUOUS);
        long end = System.currentTimeMillis() + 20000;
        // Idles the main looper so work the game posts there can run, sleeping 10 ms between
        // checks, until three frames, a failure or 20 seconds have passed.
        while (frame.frames < 3 && frame.failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (frame.failure != null) {
            throw new AssertionError(frame.failure);
        }
        assertTrue("frames drawn: " + frame.frames, frame.frames >= 3);
        // The task is stopped before the recorded calls are examined.
        host.threadManager.requestStop();
        host.threadManager.onDestroy();

        // tower1_base.png is 40 px, drawn for a screen 480 px high: that is 480 / 40 of the
        // game's height.
        Texture tower = frame.tower;
        assertTrue(tower.loaded);
        assertNotEquals(0, tower.name[0]);
        // For a 480-pixel-high screen the 40-pixel image keeps its size: with gameHeight 480 the
        // expected model size is 40 * 480 / 480 = 40.
        float towerSize = 40 * Engine.settings.gameHeight / 480;
        assertEquals(towerSize, tower.widthInModel, 0.001f);
        assertEquals(towerSize, tower.heightInModel, 0.001f);
        Texture five = Engine.smallDigitFont.glyphs[5];
        assertTrue(five.loaded);
        assertTrue(five.widthInModel > 0);

        // The walk keeps the last bound texture, so each draw can be credited to the texture bound
        // before it.
        float scale = 0;
        List<Float> towerDraws = new ArrayList<>();
        List<Float> fiveDraws = new ArrayList<>();
        int bound = 0;
        int quads = 0;
        int red = 0;
        for (Object[] call : snapshot()) {
            String name = (String) call[0];
            if (name.equals("glViewport")) {
                // glViewport(x, y, width, height) puts the width in call[3]; divided by gameWidth
                // it gives pixels per game unit.
                scale = (Integer) call[3] / Engine.settings.gameWidth;
            } else if (name.equals("glBindTexture")) {
                // glBindTexture(target, texture) puts the texture name in call[2].
                bound = (Integer) call[2];
            } else if (name.equals("glDrawTexfOES")) {
                // call[1] of glDrawTexfOES is the x position in pixels.
                if (bound == tower.name[0]) {
                    towerDraws.add((Float) call[1]);
                } else if (bound == five.name[0]) {
                    fiveDraws.add((Float) call[1]);
                }
            } else if (name.equals("glDrawElements")) {
                quads++;
            } else if (name.equals("glColor4f") && (Float) call[1] == 1 && (Float) call[2] == 0 && (Float) call[3] == 0) {
                red++;
            }
        }
        assertTrue(scale > 0);
        assertTrue("tower sprite drawn", towerDraws.size() >= 3);
        assertEquals(100 * scale, towerDraws.get(0), 0.01f);
        // The label is centred on its one digit: a positive number without a forced sign has no
        // '+' in its width.
        assertTrue("digit drawn", fiveDraws.size() >= 3);
        // The cast truncates the width before halving: a width of 13.7 gives 13 / 2 = 6.5, so the
        // expected x is (200 - 6.5) times scale, within 1.5 pixels.
        float centred = (200 - (int) five.widthInModel / 2f) * scale;
        assertEquals(centred, fiveDraws.get(0), 1.5f);
        assertTrue("health bar quads drawn", quads >= 3);
        assertTrue("text drawn in its colour", red >= 3);
        // The HUD's FPS label texture must also have been created during start-up.
        assertNotNull(Engine.hudTextures.fpsLabel);
    }

    /**
     * Copied under the list's lock so the walk never meets a list the render thread is still
     * appending to.
     */
    private static List<Object[]> snapshot() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Wraps the headless host's GL and records each call with its arguments. */
    static final class RecordingHost implements GlHost {
        private final GlHost host;

        RecordingHost(GlHost host) {
            this.host = host;
        }

        @Override
        public ColorConfig start() {
            return host.start();
        }

        @Override
        public GL10 createSurface() {
            final GL10 gl = host.createSurface();
            return (GL10) Proxy.newProxyInstance(gl.getClass().getClassLoader(), gl.getClass().getInterfaces(),
                    (proxy, method, args) -> {
                        // Methods declared by Object, such as toString or hashCode, are forwarded
                        // but not recorded.
                        if (method.getDeclaringClass() != Object.class) {
                            // Slot 0 holds the method name and the arguments follow, so argument n
                            // sits at index n + 1.
                            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                            call[0] = method.getName();
                            if (args != null) {
                                System.arraycopy(args, 0, call, 1, args.length);
                            }
                            synchronized (calls) {
                                calls.add(call);
                            }
                        }
                        try {
                            return method.invoke(gl, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping makes the caller see the GL object's own exception rather
                            // than the reflection wrapper.
                            throw e.getCause();
                        }
                    });
        }

        @Override
        public boolean swap() {
            return host.swap();
        }

        @Override
        public void destroySurface() {
            host.destroySurface();
        }

        @Override
        public void finish() {
            host.finish();
        }
    }
}
