/*
 * Recreates an activity when the reported api level is 11 or higher; on lower levels the call does
 * nothing.
 */
package dk.lantevik.androidapi11;

import android.app.Activity;

import app.gameplay.SdkVersion;

public class ActivitySdk11 {
	public static void recreate(Activity activity) {
	    if (SdkVersion.apiLevel >= 11) {
	    	InnerActivity11.recreate(activity);
	    }
	}

	static final class InnerActivity11 {
		static void recreate(Activity activity) {
			activity.recreate();
		}
	}
}
