package app.gameplay;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.sounds.MusicPlayer;

import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.views.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.gl.HeadlessGlHost;

/**
 * Starts a level as the game does: a GL view inflated from its stub, the render thread on the GL
 * stand-in, and the session handed to it. Results the session posts are collected here.
 */
final class LevelRun {
    /** Activity hosting the GL view in the tests. */
    public static final class Host extends GameActivity {
        @Override
        protected void onCreate(Bundle savedInstance) {
            super.onCreate(savedInstance);
            // What the game's activity sets up before it starts a level.
            GameConstants.resources = getResources();
            PreferenceStores.initialize(this);
            MusicPlayer.init(getApplicationContext());
            MusicPlayer.getInstance().loadSounds();
            ButtonSounds.init(this);
            setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        }

        @Override
        public Typeface getTypeface() {
            return Typeface.DEFAULT_BOLD;
        }

        @Override
        public Typeface getSecondaryTypeface() {
            return Typeface.DEFAULT;
        }
    }

    /** A posted UI event and the state it carried. */
    static final class Posted {
        final Enum code;
        final SaveState state;

        Posted(Enum code, SaveState state) {
            this.code = code;
            this.state = state;
        }
    }

    final Host activity;
    final GameSurfaceController host;
    final List<Posted> posted = new CopyOnWriteArrayList<Posted>();
    private HookedGame.Hook actions;

    LevelRun() {
        ShadowLog.stream = System.out;
        HeadlessGlHost.install();
        activity = Robolectric.buildActivity(Host.class).setup().get();
        host = createGlGame(activity, new ResultHandler() {
            @Override
            public void onResult(Enum code, SaveState state) {
                posted.add(new Posted(code, state));
            }
        });
        host.surfaceReady = true;
    }

    /** Inflates the GL view from its stub and builds the GL game on it, as the main activity does. */
    static GameSurfaceController createGlGame(GameActivity activity, ResultHandler handler) {
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.glsurfaceview);
        root.addView(stub);
        activity.setContentView(root);
        GameSurfaceController host = new GameSurfaceController(activity, stub);
        host.createGlGame(handler);
        host.threadManager.requestUpdate();
        return host;
    }

    /** Builds the GL game with nothing taking its results, and waits for its first frame. */
    static GameSurfaceController startGlGame(GameActivity activity) {
        GameSurfaceController host = createGlGame(activity, new ResultHandler() {
            @Override
            public void onResult(Enum code, SaveState state) {
            }
        });
        // the surface arrives on the UI thread; the wait returns once a frame is drawn
        shadowOf(Looper.getMainLooper()).idle();
        host.threadManager.onDestroy();
        return host;
    }

    /** Starts the level the way the game's menus do. */
    void begin(GameDefinition definition) {
        host.startGame(definition);
        awaitSession();
    }

    /** Starts the level with a hook that lets the test act on the GL thread between frames. */
    void startWithHook(GameDefinition definition) {
        actions = new HookedGame.Hook(new GameSession(definition));
        host.threadManager.submitTask(actions, GameUpdateState.CONTINUOUS);
        awaitSession();
    }

    private void awaitSession() {
        waitFor("the session to be set up", () -> GameGlobals.gameState != null && GameGlobals.coinWallet != null
                && GameGlobals.coinWallet.frameCount > 2, 30000);
    }

    /** Runs the action on the GL thread before the next frame and waits for it. */
    void onGlThread(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        actions.actions.add(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            while (!done.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Lets the main looper run while waiting for the condition; fails after the timeout. */
    void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what + " (render thread alive: "
                        + host.surfaceView.isRenderThreadAlive() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the screen at a point given in game units from the lower left corner. */
    void tap(float x, float y) {
        float scale = Engine.settings.gameScale;
        float px = x * scale;
        float py = Engine.settings.screenHeight - y * scale;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0);
        host.surfaceView.dispatchTouchEvent(down);
        host.surfaceView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Leaves the level as the game does when it goes back to the menu, then ends the thread. */
    void stop() {
        if (host.surfaceView.isRenderThreadAlive()) {
            host.threadManager.requestStop();
            waitFor("the level to be cleared", () -> GameGlobals.gameState == null, 10000);
        }
        host.surfaceView.requestExit();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
