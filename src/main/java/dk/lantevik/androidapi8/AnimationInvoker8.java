/*
 * Cancels an animation on api level 8 and higher; on older levels the animation is left alone.
 */
package dk.lantevik.androidapi8;

import android.view.animation.Animation;

import app.gameplay.SdkVersion;

public class AnimationInvoker8 {
	public static void cancel(Animation anim) {
		if (SdkVersion.apiLevel >= 8) {
			AnimationInvokerInner.cancel(anim);
		}
	}

	static final class AnimationInvokerInner {
		static void cancel(Animation anim) {
			anim.cancel();
		}
	}
}
