/*
 * Starts the GL game through LevelRun with the headless GL host and checks how the render thread
 * runs submitted tasks. Task does its set-up on the render thread, where it installs a fresh
 * TouchGestureHandler with a Target that accepts every touch, and each update advances that
 * handler by the frame's time. The first test checks the settings start-up produced, that set-up
 * ran on the surface thread, and that a touch on the view arrives in game coordinates; the second
 * checks that updates stop while paused, after a stop request, and that waiting for a frame
 * returns once the thread has ended. Fields read by the test thread are volatile or atomic because
 * the render thread writes them.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.gl.HeadlessGlHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRenderThreadTest {

    /** A task as GameSession is one: its set-up makes the touch handler, its update runs it. */
    private static final class Task implements SaveGameCallback {
        final Target target = new Target();
        /**
         * Thread ID and height recorded in set-up, so the test can check where and with what
         * height set-up ran.
         */
        volatile long setUpThread;
        volatile float setUpHeight;
        final AtomicInteger updates = new AtomicInteger();

        @Override
        public boolean canContinue(boolean saved, boolean sampled) {
            return true;
        }

        @Override
        public SaveGame getSaveGame() {
            return null;
        }

        @Override
        public SaveState getSaveState() {
            return null;
        }

        @Override
        public void onProgress(float height) {
            setUpThread = Thread.currentThread().getId();
            setUpHeight = height;
            // A new handler per task, created on the render thread that will later run it.
            GameGlobals.eventQueue = new TouchGestureHandler();
            GameGlobals.eventQueue.register(target, 1);
        }

        @Override
        public void onError(int deltaTime) {
            updates.incrementAndGet();
            // The handler takes seconds, so the millisecond delta is divided by 1000: a 16 ms
            // frame becomes 0.016.
            GameGlobals.eventQueue.update(deltaTime / 1000f);
        }

        @Override
        public void onStart() {
        }
    }

    /** Takes every touch. */
    private static final class Target implements GestureTarget {
        volatile Vector2 dragged;
        volatile Vector2 released;

        @Override
        public boolean contains(Vector2 position) {
            return true;
        }

        @Override
        public boolean onDrag(Vector2 position) {
            // A copy is kept, so the recorded value does not depend on what the caller later does
            // with its vector.
            dragged = new Vector2(position);
            return true;
        }

        @Override
        public void release(Vector2 position) {
            released = new Vector2(position);
        }

        @Override
        public void cancel() {
        }
    }

    private GameSurfaceController host;

    @After
    public void stopRenderThread() {
        if (host != null && host.surfaceView != null) {
            host.surfaceView.requestExit();
        }
    }

    /** Builds the GL game as the main activity does, and waits for its first frame. */
    private void startGlGame() {
        // The headless host is installed before the game starts, so the render thread uses it;
        // preferences are initialized before the activity is built.
        HeadlessGlHost.install();
        PreferenceStores.initialize(RuntimeEnvironment.getApplication());
        LevelRun.Host activity = Robolectric.buildActivity(LevelRun.Host.class).setup().get();
        host = LevelRun.startGlGame(activity);
    }

    @Test
    public void framesRunOnTheRenderThreadAndTouchReachesTheGame() {
        startGlGame();

        // The renderer name is the one reported by the headless GL.
        assertEquals("StandInGl", Engine.settings.glRenderer);
        // the 8-8-8-8 chooser took the display's exact match
        assertEquals("R8G8B8A8 depth 0 stencil 0", Engine.settings.platformName);
        assertTrue(Engine.settings.vboSupported);
        // The width is the larger screen side, so the game is laid out in landscape.
        assertEquals(Math.max(ScreenInfo.getWidth(), ScreenInfo.getHeight()), ScreenInfo.getWidth());
        assertEquals(480f, Engine.settings.gameHeight, 0.01f);
        assertTrue(Engine.hudTextures.fpsLabel.loaded);
        assertNotEquals(0, Engine.hudTextures.fpsLabel.name[0]);
        assertNotNull(Engine.labelFont);
        assertTrue(ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.tower1Base).widthInModel > 0);

        Task task = new Task();
        host.threadManager.submitTask(task, GameUpdateState.CONTINUOUS);
        // onDestroy alone does not detach the task: updates keep coming and pass 2 afterwards.
        host.threadManager.onDestroy();
        waitFor(() -> task.updates.get() > 2);
        // Set-up ran on the surface thread and not on the test thread.
        assertEquals(ThreadAssertions.surfaceThreadId, task.setUpThread);
        assertNotEquals(Thread.currentThread().getId(), task.setUpThread);
        assertEquals(480f, task.setUpHeight, 0.01f);

        float scale = Engine.settings.gameScale;
        long now = SystemClock.uptimeMillis();
        // Pixel positions are game units times gameScale, so this touch lands at game point (100,
        // 80) counted from the top.
        host.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100 * scale, 80 * scale, 0));
        host.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100 * scale, 80 * scale, 0));
        waitFor(() -> task.target.released != null);
        assertEquals(100f, task.target.dragged.x, 0.01f);
        // The game's y axis runs upward from the bottom: 80 from the top of a 480-high game is
        // 400.
        assertEquals(480f - 80f, task.target.dragged.y, 0.01f);
    }

    @Test
    public void renderingFollowsPauseStopAndExit() throws InterruptedException {
        startGlGame();
        Task task = new Task();
        host.threadManager.submitTask(task, GameUpdateState.CONTINUOUS);
        waitFor(() -> task.updates.get() > 0);

        host.surfaceView.pauseRendering();
        int paused = task.updates.get();
        // No updates may happen in 100 ms while rendering is paused.
        Thread.sleep(100);
        assertEquals(paused, task.updates.get());
        host.surfaceView.resumeRendering();
        waitFor(() -> task.updates.get() > paused);

        // the stop detaches the task in the next frame
        host.threadManager.requestStop();
        host.threadManager.onDestroy();
        int stopped = task.updates.get();
        Thread.sleep(100);
        assertEquals(stopped, task.updates.get());

        // with the render thread ended, the wait for a frame gives up
        host.surfaceView.requestExit();
        waitFor(() -> !host.surfaceView.isRenderThreadAlive());
        host.threadManager.requestUpdate();
        // onDestroy runs on its own thread with a 5-second join, so a wait that never returns
        // fails the test instead of hanging it.
        Thread waiter = new Thread(host.threadManager::onDestroy);
        waiter.start();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 5 ms between checks, and
     * fails with "timed out" when the time runs out.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
