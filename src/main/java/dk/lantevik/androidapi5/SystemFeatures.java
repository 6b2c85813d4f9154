/*
 * Asks the package manager whether the device has a named system feature on api level 5 and up; on
 * older levels it returns the caller's fallback value instead.
 */
package dk.lantevik.androidapi5;

import android.content.Context;

import app.gameplay.SdkVersion;

public class SystemFeatures {
	public static boolean hasSystemFeature(Context context, String name, boolean backupIfApi3or4) {

		// available from api 5 onwards
	  if (SdkVersion.apiLevel >= 5) {
	  	return SystemFeaturesInner.hasSystemFeature(context, name);
	  }

	  return backupIfApi3or4;
	}

	static final class SystemFeaturesInner {
		static boolean hasSystemFeature(Context context, String name) {
			return context.getPackageManager().hasSystemFeature(name);
		}
	}
}
