/*
 * Sets a view's system UI visibility to low profile or to visible, but only when the reported api
 * level is at least 14; below that both calls do nothing.
 */
package dk.lantevik.androidapi14;

import android.view.View;

import app.gameplay.SdkVersion;

public class SystemUIFlag {
	public static void setLowProfile(View view) {
		if (SdkVersion.apiLevel >= 14) {
			SystemUIFlagInner.setLowProfile(view);
		}
	}

	public static void setVisible(View view) {
		if (SdkVersion.apiLevel >= 14) {
			SystemUIFlagInner.setVisible(view);
		}
	}

	static final class SystemUIFlagInner {
		static void setLowProfile(View view) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		static void setVisible(View view) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
}
