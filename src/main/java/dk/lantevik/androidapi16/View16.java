/*
 * Sets a view's background drawable through setBackground from api level 16 and through the older
 * setBackgroundDrawable below it, so every level gets the background.
 */
package dk.lantevik.androidapi16;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.gameplay.SdkVersion;

public class View16 {
	public static void setBackground(View view, Drawable background) {
		if (SdkVersion.apiLevel >= 16) {
			InnerView16.setBackground(view, background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	static final class InnerView16 {
		static void setBackground(View view, Drawable background) {
			view.setBackground(background);
		}
	}
}
