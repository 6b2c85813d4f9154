/*
 * Save callback that ignores start, progress and error events and has no save game or state to
 * return.
 */
package app.gameplay;

import dk.lantevik.gameplatform.savegame.SaveGame;

public final class NoOpSaveGameCallback implements SaveGameCallback {
    @Override
    public final boolean canContinue(boolean z, boolean z2) {
        // False only when both flags are true; (true, false), (false, true) and (false, false) all
        // give true.
        return !z || !z2;
    }

    @Override
    public final SaveGame getSaveGame() {
        return null;
    }

    @Override
    public final SaveState getSaveState() {
        return null;
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onProgress(float f) {
    }

    @Override
    public final void onStart() {
    }
}
