/*
 * Holds one shared IntentSenderHelper in a static field, which is null until something assigns it.
 */
package app.gameplay;

public final class LauncherHolder {
	public static IntentSenderHelper launcher;
}
