/*
 * Owns the GL surface and its game thread for an activity, and starts, pauses, resumes and stops
 * game sessions on it. createGlGame must run first to inflate the surface and create the thread
 * manager, and startGame and stopGame also need surfaceReady to be true. Each public control call
 * asserts that it runs on the UI thread. Sessions are handed to the thread manager as tasks
 * together with the update state they run under.
 */
package app.gameplay;

import android.util.DisplayMetrics;
import android.view.ViewStub;

import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gamedefinition.GameDefinition.GameType;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.views.GameActivity;

public final class GameSurfaceController {
    public final GameActivity activity;
    public GameDefinition gameDefinition;
    /**
     * Set by startGame for maze and regular sessions and cleared by stopGame; isRunning also needs
     * an empty task queue.
     */
    public boolean gameRunning;
    /**
     * Holds the session created for a regular game; the menu and maze branches leave it unchanged.
     */
    private SaveGameCallback pendingCallback;
    public final ViewStub stub;
    public GLSurfaceView surfaceView;
    public boolean surfaceReady;
    public GameAndSurfaceThreadManager threadManager;

    public GameSurfaceController(GameActivity gameActivity, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("null stub");
        }
        this.activity = gameActivity;
        this.stub = viewStub;
        this.gameRunning = false;
    }

    /**
     * Inflates the GL view in place of the stub and starts its render thread. The game is 480 units
     * high on the landscape screen.
     */
    public final void createGlGame(ResultHandler resultHandler) {
        ThreadAssertions.assertUiThread();
        // A ViewStub can be inflated only once, so this method can run only once per controller.
        this.surfaceView = (GLSurfaceView) this.stub.inflate();
        DisplayMetrics metrics = this.activity.getResources().getDisplayMetrics();
        // Sized for landscape: metrics of 1080 by 1920 give width 1920, height 1080 and a scale of
        // 1080 / 480 = 2.25.
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        this.threadManager = new GameRenderThread(this.surfaceView, this.activity, resultHandler,
                new ActivityStateListener(this.activity), width, height, height / 480.0F);
        this.threadManager.onResume();
    }

    public final boolean isRunning() {
        // Stays false right after startGame until the thread manager reports its task queue empty.
        return this.gameRunning && this.threadManager.isQueueEmpty();
    }

    public final void stopGame() {
        ThreadAssertions.assertUiThread();
        if (this.surfaceReady) {
            this.threadManager.setUpdateState(GameUpdateState.DISCONTINUOUS);
            this.gameRunning = false;
            return;
        }
        throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
    }

    public final void startGame(GameDefinition gameDefinition2) {
        ThreadAssertions.assertUiThread();
        if (!this.surfaceReady) {
            throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
        }
        this.gameDefinition = gameDefinition2;
        // The menu background session runs continuously without setting gameRunning, so isRunning
        // reports false for it.
        if (gameDefinition2.gameType == GameType.MENU_BACKGROUND) {
            this.threadManager.submitTask(new GameSession(gameDefinition2), GameUpdateState.CONTINUOUS);
        } else if (gameDefinition2.gameType == GameType.SHOW_PLAYER_MAZES) {
            this.threadManager.submitTask(new LabyrinthScreen(gameDefinition2), GameUpdateState.CONTINUOUS);
            this.gameRunning = true;
        } else {
            SaveGameCallback sessionCreationTask2 = new GameSession(gameDefinition2);
            this.pendingCallback = sessionCreationTask2;
            this.threadManager.submitTask(sessionCreationTask2, GameUpdateState.CONTINUOUS);
            this.gameRunning = true;
        }
    }

    public final void pauseGame() {
        ThreadAssertions.assertUiThread();
        // resumeGame restores CONTINUOUS, the same state that startGame submits sessions with.
        this.threadManager.setUpdateState(GameUpdateState.PAUSED_PHYSICS);
    }

    public final void resumeGame() {
        ThreadAssertions.assertUiThread();
        this.threadManager.setUpdateState(GameUpdateState.CONTINUOUS);
    }
}
