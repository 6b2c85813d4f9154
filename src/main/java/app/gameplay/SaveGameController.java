/*
 * Coordinates save-game access between the surface thread and the UI thread, guarding its flags
 * with one lock object. The surface thread attaches a callback and calls endFrame each frame,
 * while UI-thread getters ask that callback for the current save game or state.
 */
package app.gameplay;

import dk.lantevik.gameplatform.savegame.SaveGame;

public final class SaveGameController {
    public boolean blocked;
    public boolean busy;
    public boolean cancelled;
    public final int[] counts = new int[5];
    public int index = 0;
    public SaveGameCallback listener;
    /**
     * Volatile so it can be read outside the lock; holds the nanoTime of the last endFrame.
     */
    public volatile long lastUpdate = Long.MIN_VALUE;
    public final Object lock = new Object();
    public boolean readRequested;
    public boolean writeRequested;

    public final void attach(SaveGameCallback saveGameCallback) {
        ThreadAssertions.assertSurfaceThread();
        this.listener = saveGameCallback;
        synchronized (this.lock) {
            this.busy = false;
            this.cancelled = false;
        }
        FpsCounter.reset();
    }

    public final void endFrame() {
        synchronized (this.lock) {
            this.lastUpdate = System.nanoTime();
            // A read started by getSaveGame since the last frame becomes a write request here.
            if (this.busy) {
                this.writeRequested = true;
                this.readRequested = false;
            }
            this.busy = false;
        }
    }

    public final SaveGame getSaveGame() {
        ThreadAssertions.assertUiThread();
        SaveGame saveGame = null;
        synchronized (this.lock) {
            if (!this.busy) {
                this.readRequested = true;
                this.writeRequested = false;
            }
            this.busy = true;
            // wait releases the lock until another thread notifies; an interrupt only restarts the
            // wait.
            while (this.blocked) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                }
            }
            // The listener is null until attach runs, and then the result is null.
            if (this.listener != null) {
                saveGame = this.listener.getSaveGame();
            }
        }
        return saveGame;
    }

    public final SaveState getSaveState() {
        ThreadAssertions.assertUiThread();
        SaveState saveState = null;
        synchronized (this.lock) {
            // Unlike getSaveGame, this leaves busy and the request flags unchanged.
            while (this.blocked) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (this.listener != null) {
                saveState = this.listener.getSaveState();
            }
        }
        return saveState;
    }

    public final boolean isBusy() {
        boolean z;
        synchronized (this.lock) {
            z = this.busy;
        }
        return z;
    }
}
