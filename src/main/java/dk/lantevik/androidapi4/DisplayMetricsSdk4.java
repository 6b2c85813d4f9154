/*
 * Reads and writes the densityDpi field of display metrics, touching the field only on api level 4
 * or higher. It also keeps copies of the standard density constants, so code can use them at any
 * level.
 */
package dk.lantevik.androidapi4;

import android.util.DisplayMetrics;

import app.gameplay.SdkVersion;

public class DisplayMetricsSdk4 {
	
	// --- from DisplayMetrics ---
    /**
     * The reference density used throughout the system.
     */
    public static final int DENSITY_DEFAULT = 160;
    public static final int DENSITY_LOW = 120;
    public static final int DENSITY_MEDIUM = 160;
    public static final int DENSITY_HIGH = 240;

	// Returns the screen density in dots per inch, or 0 below api 4.
	public static int getDensityDpi(DisplayMetrics displayMetrics) {

    if (SdkVersion.apiLevel >= 4) {
    	return DisplayMetricsSdk4Inner.getDensityDpi(displayMetrics);
    } else {
    	return 0;
    }
	}

	/**
	 * Below api 4 the metrics are left as they are, so a later read still gives 0.
	 */
	public static void setDensityDpi(DisplayMetrics displayMetrics, int densityDpi) {
    if (SdkVersion.apiLevel >= 4) {
    	DisplayMetricsSdk4Inner.setDensityDpi(displayMetrics, densityDpi);
    }
	}

	static final class DisplayMetricsSdk4Inner {
		static int getDensityDpi(DisplayMetrics displayMetrics) {
			return displayMetrics.densityDpi;
		}

		static void setDensityDpi(DisplayMetrics displayMetrics, int densityDpi) {
			displayMetrics.densityDpi = densityDpi;
		}
	}
}
