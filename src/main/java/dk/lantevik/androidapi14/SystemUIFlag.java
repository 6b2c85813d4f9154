package dk.lantevik.androidapi14;

import android.view.View;

import app.gameplay.SdkVersion;

public class SystemUIFlag {
	/**
	 * Both methods do nothing below api 14, so the system bars keep their state.
	 */
	public static void setLowProfile(View view) {
		if (SdkVersion.apiLevel >= 14) {
			SystemUIFlag$SystemUIFlagInner.setLowProfile(view);
		}
	}

	public static void setVisible(View view) {
		if (SdkVersion.apiLevel >= 14) {
			SystemUIFlag$SystemUIFlagInner.setVisible(view);
		}
	}
}
