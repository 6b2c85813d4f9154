/*
 * Writes a density in dots per inch into a configuration when the api level is 17 or higher, and
 * otherwise leaves it untouched.
 */
package dk.lantevik.androidapi17;

import android.content.res.Configuration;

import app.gameplay.SdkVersion;

public class ConfigurationSdk17 {
	public static void setDensityDpi(Configuration config, int densityDpi) {
		if (SdkVersion.apiLevel >= 17) {
			InnerContext17.setDensityDpi(config, densityDpi);
		}
	}

	static final class InnerContext17 {
		static void setDensityDpi(Configuration config, int densityDpi) {
			config.densityDpi = densityDpi;
		}
	}
}
