package dk.lantevik.androidapi8;

import android.view.Display;
import android.view.Surface;

import app.gameplay.SdkVersion;

public class DisplayReader8 {
	/**
	 * Callers get an unrotated answer for every display below api 8.
	 */
	public static int getRotation(Display display) {
		// available from api 8 onwards
	  if (SdkVersion.apiLevel >= 8) {
	  	return InnerDisplayReader8.getRotation(display);
	  }

	  // earlier api levels report no rotation
	  return Surface.ROTATION_0;
	}

	static final class InnerDisplayReader8 {
		static int getRotation(Display display) {
			return display.getRotation();
		}
	}
}
