package app.gameplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.gl.HeadlessGlHost;

/**
 * The game's main activity on the GL stand-in. Each level it starts runs behind a hook, which lets
 * a test act on the GL thread between frames.
 */
final class HookedGame {

    /** Passes every call on to the session; first runs, on the GL thread, what the test queued. */
    static final class Hook implements SaveGameCallback {
        final SaveGameCallback session;
        final ConcurrentLinkedQueue<Runnable> actions = new ConcurrentLinkedQueue<Runnable>();

        Hook(SaveGameCallback session) {
            this.session = session;
        }

        @Override
        public boolean canContinue(boolean saved, boolean sampled) {
            return session.canContinue(saved, sampled);
        }

        @Override
        public SaveGame getSaveGame() {
            return session.getSaveGame();
        }

        @Override
        public SaveState getSaveState() {
            return session.getSaveState();
        }

        @Override
        public void onError(int deltaTime) {
            // Actions queued while these run wait for the next frame.
            for (int n = actions.size(); n > 0; n--) {
                actions.poll().run();
            }
            session.onError(deltaTime);
        }

        @Override
        public void onProgress(float progress) {
            session.onProgress(progress);
        }

        @Override
        public void onStart() {
            session.onStart();
        }
    }

    final ActivityController<TowerDefenseActivity> controller;
    final TowerDefenseActivity activity;
    final MasterViewSwitcher switcher;
    final GameSurfaceController host;
    Hook hook;

    HookedGame() {
        HeadlessGlHost.install();
        controller = Robolectric.buildActivity(TowerDefenseActivity.class).setup();
        idle();
        activity = controller.get();
        switcher = activity.viewSwitcher;
        host = switcher.gameHost;
    }

    /**
     * Runs the UI action, which starts a level, and swaps the session it starts for the same
     * definition's session behind a hook before the GL thread takes it up.
     */
    void start(Runnable uiAction) {
        GameAndSurfaceThreadManager manager = host.threadManager;
        synchronized (manager) {
            uiAction.run();
            hook = new Hook(new GameSession(host.gameDefinition));
            manager.submitTask(hook, GameUpdateState.CONTINUOUS);
        }
    }

    /** Starts the level as the shop's Play does, and waits for its first frames. */
    void startLevel(final Scenario scenario) {
        start(new ResumeGameTask(switcher, scenario));
        waitFor("the level", () -> GameGlobals.gameDefinition != null && GameGlobals.gameDefinition.scenario == scenario
                && GameGlobals.coinWallet != null && GameGlobals.coinWallet.frameCount > 2, 30000);
    }

    /** Runs the action on the GL thread before the next frame and waits for it. */
    void onGlThread(Runnable action) {
        final boolean[] done = { false };
        final Throwable[] failure = new Throwable[1];
        hook.actions.add(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done[0] = true;
            }
        });
        waitFor("the GL thread", () -> done[0], 30000);
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run while waiting for the condition; fails after the timeout. */
    static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void stop() {
        host.threadManager.onDestroy();
        host.surfaceView.requestExit();
        idle();
    }
}
