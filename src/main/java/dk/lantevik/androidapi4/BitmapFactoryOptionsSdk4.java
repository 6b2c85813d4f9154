/*
 * Sets the inScaled flag of bitmap decode options from api level 4 upward; on older levels the
 * options keep whatever value they already had.
 */
package dk.lantevik.androidapi4;

import android.graphics.BitmapFactory;

import app.gameplay.SdkVersion;

public class BitmapFactoryOptionsSdk4 {
	public static void setInScaled(BitmapFactory.Options options, boolean allow) {
	    if (SdkVersion.apiLevel >= 4) {
	    	InnerBitmapFactoryOptionsSdk4.setInScaled(options, allow);
	    }
	}

	static final class InnerBitmapFactoryOptionsSdk4 {
		static void setInScaled(BitmapFactory.Options options, boolean allow) {
			options.inScaled = allow;
		}
	}
}
