/*
 * Screen callback whose only work is in isDone. If a game is running, regular games move on to the
 * game screen while player-maze showings end the maze display; isDone always reports done.
 */
package app.gameplay;

import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

public final class MazeSelectScreen extends ResultCallback {
    private final MasterViewSwitcher switcher;

    public MazeSelectScreen(MasterViewSwitcher owner) {
        switcher = owner;
    }

    @Override
    public final void onResult(Object data) {
    }

    @Override
    public final boolean isDone() {
        if (switcher.gameHost.gameRunning) {
            if (switcher.gameHost.gameDefinition.gameType != GameDefinition.GameType.SHOW_PLAYER_MAZES) {
                switcher.startGameScreen();
            } else {
                switcher.onMazeDisplayFinished();
            }
        }

        return true;
    }

    @Override
    public final void start() {
    }
}
