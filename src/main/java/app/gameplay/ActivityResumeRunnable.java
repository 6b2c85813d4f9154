package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

/**
 * The "Discard" answer of the discard dialog: shows the coins toast, then leaves the game for the
 * campaign (showSplash set) or restarts the level.
 */
final class ActivityResumeRunnable implements Runnable {
    final TowerDefenseActivity activity;
    final int level;
    final boolean showSplash;
    
    ActivityResumeRunnable(TowerDefenseActivity activity, int level, boolean showSplash) {
        this.activity = activity;
        this.level = level;
        this.showSplash = showSplash;
    }

    @Override
    public final void run() {
        ToastHelper.showToast(activity, level);
        if (showSplash) {
            activity.viewSwitcher.onMazeDisplayFinished();
        } else {
            activity.viewSwitcher.restartCurrentLevel();
        }
    }
}
