package dk.lantevik.androidapi13;

import android.content.res.Configuration;

import app.gameplay.SdkVersion;

public class ConfigurationSdk13 {
	/**
	 * Below api 13 the configuration is left unchanged and the width is dropped.
	 */
	public static void setScreenWidthDp(Configuration config, int screenWidthDp) {
	    if (SdkVersion.apiLevel >= 13) {
	    	InnerContext13.setScreenWidthDp(config, screenWidthDp);
	    }
	}

	// Set the height of the available screen space, in dp units, corresponding to the vertical dimension of screenLayout. Set to SCREEN_HEIGHT_DP_UNDEFINED for unspecified screens.
	public static void setScreenHeightDp(Configuration config, int screenHeightDp) {
	    if (SdkVersion.apiLevel >= 13) {
	    	InnerContext13.setScreenHeightDp(config, screenHeightDp);
	    }
	}

	static final class InnerContext13 {
		static void setScreenWidthDp(Configuration config, int screenWidthDp) {
			config.screenWidthDp = screenWidthDp;
		}

		static void setScreenHeightDp(Configuration config, int screenHeightDp) {
			config.screenHeightDp = screenHeightDp;
		}
	}
}
