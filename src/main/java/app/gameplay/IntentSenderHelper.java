/*
 * Checks once per instance whether the given activity has a public startIntentSender method that
 * takes the five parameter types in startSenderParams. It also keeps the handler and an argument
 * array sized to that signature.
 */
package app.gameplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import java.lang.reflect.Method;

public abstract class IntentSenderHelper {
	private static final Class[] startSenderParams;
	private final Handler handler;
	private final Activity activity;
	private final Object[] startSenderArgs;
	private Method startSenderMethod;

	public IntentSenderHelper(Activity activity, Handler handler) {
		// One slot per entry in startSenderParams, so five slots.
		startSenderArgs = new Object[startSenderParams.length];
		this.activity = activity;
		this.handler = handler;
		// Resolved reflectively; stays null when the activity does not provide it.
		try {
			// getMethod matches public methods, inherited ones included, only when the parameter
			// types equal startSenderParams exactly.
			startSenderMethod = this.activity.getClass().getMethod("startIntentSender", startSenderParams);
		} catch (SecurityException se) {
			startSenderMethod = null;
		} catch (NoSuchMethodException me) {
			startSenderMethod = null;
		}
	}

	/**
	 * Calling this static method forces class initialization, which assigns startSenderParams.
	 */
	public static void init() {
	}

	static {
		startSenderParams = new Class[] { IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE };
	}
}
