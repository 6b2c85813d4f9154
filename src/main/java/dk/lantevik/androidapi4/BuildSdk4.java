/*
 * Reports the device manufacturer from the build info on api level 4 and up, and a fixed
 * placeholder name on older levels.
 */
package dk.lantevik.androidapi4;

import android.os.Build;

import app.gameplay.SdkVersion;

public class BuildSdk4 {

	public static String getBuildManufacturer() {

        if (SdkVersion.apiLevel >= 4) {
        	return Inner.getBuildManufacturer();
        } else {
        	return "UnknownApi3"; // for android api version 3 and below
        }
	}

	static final class Inner {
		static String getBuildManufacturer() {
			return Build.MANUFACTURER;
		}
	}
}
