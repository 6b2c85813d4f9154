/*
 * Callbacks fired when the thread manager's game update state is entered or exited.
 */
package app.gameplay;

import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

public interface GameStateListener {
    void onStateEntered(GameUpdateState gameUpdateState, boolean z);

    void onStateExited(GameUpdateState gameUpdateState, boolean z);
}
