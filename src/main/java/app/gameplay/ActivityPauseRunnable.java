package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

/**
 * The "Save" answer of the discard dialog: saves the running game, then leaves it for the campaign.
 */
final class ActivityPauseRunnable implements Runnable {
    final TowerDefenseActivity activity;

    ActivityPauseRunnable(TowerDefenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.saveGame();
        activity.viewSwitcher.onMazeDisplayFinished();
    }
}
