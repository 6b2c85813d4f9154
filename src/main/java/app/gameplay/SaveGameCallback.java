/*
 * Callbacks a save-game operation uses to report start, progress and errors and to supply its save
 * data.
 */
package app.gameplay;

import dk.lantevik.gameplatform.savegame.SaveGame;

public interface SaveGameCallback {
    boolean canContinue(boolean z, boolean z2);

    SaveGame getSaveGame();

    SaveState getSaveState();

    void onError(int i);

    void onProgress(float f);

    void onStart();
}
