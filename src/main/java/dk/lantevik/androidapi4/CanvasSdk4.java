/*
 * Sets a canvas's density from api level 4 onward and does nothing on older levels.
 */
package dk.lantevik.androidapi4;

import android.graphics.Canvas;

import app.gameplay.SdkVersion;

public class CanvasSdk4 {
	public static void setDensity(Canvas canvas, int density) {
		if (SdkVersion.apiLevel >= 4) {
			Inner.setDensity(canvas, density);
		}
	}

	static final class Inner {
		static void setDensity(Canvas canvas, int density) {
			canvas.setDensity(density);
		}
	}
}
