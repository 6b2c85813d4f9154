/*
 * Wraps activity calls from api level 5: overriding the pending transition animations, plus two
 * window attach and detach hooks. Each public method forwards to the nested class only when the
 * level is 5 or higher.
 */
package dk.lantevik.androidapi5;

import android.app.Activity;

import app.gameplay.SdkVersion;

public class ActivitySdk5 {
	/**
	 * The enter and exit values are animation resource ids passed straight to the activity; below
	 * api 5 no override is made.
	 */
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
	    if (SdkVersion.apiLevel >= 5) {
	    	InnerActivity.overridePendingTransition(activity, enterAnim, exitAnim);
	    }
	}

	public static void onAttachedToWindowSuperCall(Activity activity) {

	    if (SdkVersion.apiLevel >= 5) {
	    	InnerActivity.onAttachedToWindowSuperCall(activity);
	    }
	}

	public static void onDetachedFromWindowSuperCall(Activity activity) {

	    if (SdkVersion.apiLevel >= 5) {
	    	InnerActivity.onDetachedFromWindowSuperCall(activity);
	    }
	}

	static final class InnerActivity {
		static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}

		// Nothing calls these; the activity's own window callbacks need no forwarding.
		static void onAttachedToWindowSuperCall(Activity activity) {
		}

		static void onDetachedFromWindowSuperCall(Activity activity) {
		}
	}
}
