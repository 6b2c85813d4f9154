package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

/**
 * Pauses the game first, then its view, in one Runnable.
 */
final class ActivityPauseRunnable implements Runnable {
    final TowerDefenseActivity activity;

    ActivityPauseRunnable(TowerDefenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pauseGame();
        activity.gameView.pause();
    }
}
