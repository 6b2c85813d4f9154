/*
 * A Runnable that clears FLAG_KEEP_SCREEN_ON on the owning listener's activity window, so the
 * screen may turn off again.
 */
package app.gameplay;

import android.view.WindowManager;

final class ScreenFlagReset implements Runnable {

	final ActivityStateListener owner;

	ScreenFlagReset(final ActivityStateListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
