/*
 * Holds two process-wide PreferenceStore instances. One wraps the app's default SharedPreferences;
 * the other wraps a private file named after the package plus "_nonBackupablePrefs". Both are
 * created with backup disabled. initialize must run before either getter, which otherwise throws
 * IllegalStateException. OnlineProperties and PropertiesFetchTask keep their properties cache in
 * the non-backup store.
 */
package app.gameplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStores
{
	private static PreferenceStore defaultStore;

	private static PreferenceStore nonBackupStore;

	/**
	 * Calling it again replaces both stores. Mode 0 is Context.MODE_PRIVATE.
	 */
	public static void initialize(final Context context)
	{
		defaultStore = new PreferenceStore(context.getApplicationContext(),
				PreferenceManager.getDefaultSharedPreferences(context), false);
		final String preferencesName = context.getPackageName()
				+ "_nonBackupablePrefs";
		final SharedPreferences preferences = context.getSharedPreferences(
				preferencesName, 0);
		nonBackupStore = new PreferenceStore(context.getApplicationContext(),
				preferences, false);
	}

	public static boolean isInitialized()
	{
		// Checks only the default store, which initialize sets together with the non-backup one.
		return defaultStore != null;
	}

	public static PreferenceStore getDefaultStore()
	{
		if (defaultStore == null)
		{
			throw new IllegalStateException("Not initialized yet");
		}
		return defaultStore;
	}

	public static PreferenceStore getNonBackupStore()
	{
		if (nonBackupStore == null)
		{
			throw new IllegalStateException("Not initialized yet");
		}
		return nonBackupStore;
	}
}
