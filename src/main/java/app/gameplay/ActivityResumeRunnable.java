package app.gameplay;

import com.privemex.tdfull2.TowerDefenseActivity;

/**
 * Shows the level toast, resumes the game view, then shows or hides the splash according to
 * showSplash.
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
        activity.gameView.resume();
        if (showSplash) {
            activity.gameView.showSplash();
        } else {
            activity.gameView.hideSplash();
        }
    }
}
