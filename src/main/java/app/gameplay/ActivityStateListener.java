/*
 * Keeps the activity's screen handling in step with the game loop's update mode. Entering and
 * leaving a state are handled alike by handleState, keyed only by the state passed in. For each
 * handled state it posts a runnable, built with this listener, to the UI thread through
 * runOnUiThread.
 */
package app.gameplay;

import android.app.Activity;

import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

public final class ActivityStateListener implements GameStateListener {
	final Activity activity;

	public ActivityStateListener(Activity activity) {
	    this.activity = activity;
    }

	@Override
	public final void onStateEntered(GameUpdateState newState, boolean lowFps) {
		handleState(newState, lowFps);
    }

	@Override
	public final void onStateExited(GameUpdateState newState, boolean lowFps) {
        handleState(newState, lowFps);
    }
	
	private void handleState(GameUpdateState newState, boolean lowFps) {
	    switch (newState) {
	    case PAUSED_PHYSICS:
            postToUi();
            break;
	    // Only CONTINUOUS looks at lowFps: true posts a KeepScreenOnRunnable, false posts a
	    // ScreenFlagReset like the other two states. Any state not named in this switch posts
	    // nothing.
	    case CONTINUOUS:
	        if (lowFps == true) {
	            activity.runOnUiThread(new KeepScreenOnRunnable(this));
	        } else {
	            postToUi();
	        }
	        break;
	    case DISCONTINUOUS:
            postToUi();
	        break;
	    }
	}

	private void postToUi() {
        activity.runOnUiThread(new ScreenFlagReset(this));
    }
}
