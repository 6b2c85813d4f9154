/*
 * Sets up the engine's global services (settings, drawable factory, texture registry with three
 * buffer libraries and three texture libraries) and then passes game tasks from other threads to
 * the surface thread. Callers post work with submitTask, requestStop or requestUpdate. Each
 * records its request under this object's lock and then calls the subclass hook onSchedule. On the
 * surface thread, runPendingTask attaches the task, or a no-op callback on stop, to commandQueue
 * and applies the requested update state, which is reported to the state listener together with
 * the active flag.
 */
package dk.lantevik.opengl;

import app.gameplay.AllocGuard;
import app.gameplay.RenderableSet;
import app.gameplay.DrawableFactory;
import app.gameplay.Engine;
import app.gameplay.GameGlobals;
import app.gameplay.GameSettings;
import app.gameplay.GameStateListener;
import app.gameplay.NoOpSaveGameCallback;
import app.gameplay.QuadBatcher;
import app.gameplay.ResultHandler;
import app.gameplay.SaveGameCallback;
import app.gameplay.SaveGameController;
import app.gameplay.SaveState;
import app.gameplay.TextureRegistry;
import app.gameplay.ThreadAssertions;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.views.GameActivity;

public abstract class GameAndSurfaceThreadManager extends AllocGuard {

	/**
	 * requestStop always selects DISCONTINUOUS, which is also the state both fields start in.
	 */
	public enum GameUpdateState {
		PAUSED_PHYSICS,
		DISCONTINUOUS,
		CONTINUOUS
	}

	private final GameStateListener stateListener;
	public boolean updateRequested;
	private boolean exitRequested = false;
	private boolean drawPending = false;
	public final SaveGameController commandQueue = new SaveGameController();
	private boolean taskPending;
	private SaveGameCallback currentTask;
	/**
	 * Sent along with every state notification.
	 */
	private volatile boolean active;
	/**
	 * State last applied by setUpdateState; updateState holds the state requested for the next
	 * runPendingTask.
	 */
	private volatile GameUpdateState currentState;
    private GameUpdateState updateState = GameUpdateState.DISCONTINUOUS;

	/**
	 * Assigns the Engine static globals, so building a second manager replaces the first one's
	 * services. Every library is registered before Engine.initialize and Engine.configure run.
	 */
	public GameAndSurfaceThreadManager(final GameActivity gameView, final ResultHandler resultHandler, final GameStateListener stateListener, int w, int h, float kindleScale) {
		this.stateListener = stateListener;
		Engine.settings = new GameSettings();
		Engine.drawableFactory = new DrawableFactory();

		Engine.textureRegistry = new TextureRegistry();

        Engine.bufferLibrary = new RenderableSet();
        Engine.textureRegistry.addLibrary(Engine.bufferLibrary);

        Engine.spriteBufferLibrary = new RenderableSet();
        Engine.textureRegistry.addLibrary(Engine.spriteBufferLibrary);

        Engine.meshBufferLibrary = new RenderableSet();
        Engine.textureRegistry.addLibrary(Engine.meshBufferLibrary);

        // The quad mesh is built in the buffer library registered above.
        Engine.quadBatcher = new QuadBatcher();

        Engine.fontTextures = new TextureLibrary(gameView.getBaseContext().getApplicationContext());
        Engine.textureRegistry.addTexture(Engine.fontTextures);

        Engine.uiTextures = new TextureLibrary(gameView.getBaseContext().getApplicationContext());
        Engine.textureRegistry.addTexture(Engine.uiTextures);

        Engine.gameTextures = new TextureLibrary(gameView.getBaseContext().getApplicationContext());
        Engine.textureRegistry.addTexture(Engine.gameTextures);

		Engine.initialize(gameView, resultHandler);
		Engine.configure(w, h, kindleScale);

		this.currentState = GameUpdateState.DISCONTINUOUS;
		this.active = true;
	}

	protected abstract void onSchedule();
	
	public final void requestUpdate() {
		synchronized (this) {
			updateRequested = true;
		}
		// onSchedule is called after the lock is released, so the hook never runs while holding
		// this object's monitor.
		onSchedule();
	}

	/**
	 * Leaves currentTask untouched, but runPendingTask checks exitRequested first and so takes the
	 * stop path.
	 */
	public final void requestStop() {
		synchronized(this) {
			drawPending = false;
			exitRequested = true;
	        updateState = GameUpdateState.DISCONTINUOUS;
		}
		onSchedule();
	}

	/**
	 * Cancels a stop that has not been handled yet. Two submissions before the surface thread runs
	 * keep only the later task and state.
	 */
	public final void submitTask(SaveGameCallback task, GameUpdateState state) {
		synchronized (this) {
			drawPending = false;
			exitRequested = false;
			this.currentTask = task;
			this.updateState = state;
		}
		onSchedule();
	}

	/**
	 * Must run on the surface thread. On stop the queue gets a no-op callback. Otherwise the task
	 * is started, or the globals are reset and the task is given the game height, before it is
	 * attached and the pending fields are cleared. The requested state is applied last, then a
	 * garbage collection is requested.
	 */
	protected final synchronized void runPendingTask() {
		ThreadAssertions.assertSurfaceThread();
		if (exitRequested) {
            GameGlobals.reset();
            commandQueue.attach(new NoOpSaveGameCallback());
			exitRequested = false;
		} else {
			if (taskPending) {
				this.currentTask.onStart();
			} else {
				GameGlobals.reset();
				this.currentTask.onProgress(Engine.settings.gameHeight);
			}
			commandQueue.attach(this.currentTask);
			currentTask = null;
			taskPending = false;
		}
		setUpdateState(updateState);
		System.gc();
	}

	public final boolean isQueueEmpty() {
		return !commandQueue.isBusy();
	}

	protected final synchronized boolean hasTask() {
		return currentTask != null || exitRequested || taskPending;
	}

	public synchronized boolean hasPendingDraw() {
		return drawPending;
	}

	protected final synchronized boolean isUpdateRequested() {
		return updateRequested;
	}

	public void setUpdateState(GameUpdateState state) {
		this.currentState = state;
		this.stateListener.onStateEntered(this.currentState, this.active);
	}

	public void setActive(boolean active) {
		this.active = active;
		this.stateListener.onStateExited(this.currentState, this.active);
	}

	/**
	 * While a request is pending, the answer comes from the pending task, or is null when only a
	 * stop is pending; otherwise it comes from commandQueue.
	 */
	public final synchronized SaveGame getSaveGame() {
		if (hasTask()) {
			return currentTask != null ? this.currentTask.getSaveGame() : null;
		}
		return this.commandQueue.getSaveGame();
	}
	
	public final synchronized SaveState getStats() {
		if (hasTask()) {
			return currentTask != null ? this.currentTask.getSaveState() : null;
		}
		return this.commandQueue.getSaveState();
	}

    public abstract void onResume();
    public abstract void onDestroy();
}
