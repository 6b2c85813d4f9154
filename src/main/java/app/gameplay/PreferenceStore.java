/*
 * Implements the key-value operations over a given SharedPreferences, so the typed helpers of
 * AbstractPreferenceStore persist there. Each write opens an editor and commits it synchronously.
 * When backup is enabled, each write also tells the BackupManagerHandler that data changed. Reads
 * pass straight through, with false as the boolean default and 0 as the long default.
 */
package app.gameplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;

import dk.lantevik.androidapi8.BackupManagerHandler;

public final class PreferenceStore extends AbstractPreferenceStore
{
	final SharedPreferences prefs;
	
	private final Context context;

	final boolean backupEnabled;

	final BackupManagerHandler backupManager;

	public PreferenceStore(final Context context, final SharedPreferences prefs, final boolean backupEnabled)
	{
		this.prefs = prefs;
		this.context = context;
		this.backupEnabled = backupEnabled;
		// The handler exists only when backup is enabled, and each dataChanged call below checks
		// the same final flag first.
		backupManager = backupEnabled ? new BackupManagerHandler(context, true) : null;
	}

	@Override
	public final boolean contains(final String key)
	{
		return prefs.contains(key);
	}

	public final synchronized void remove(final String key)
	{
		final Editor e = prefs.edit();
		e.remove(key);
		e.commit();
		if (backupEnabled)
		{
			backupManager.dataChanged();
		}
	}

	@Override
	public final synchronized void putString(final String key, final String value)
	{
		// A blank or whitespace-only value deletes the key instead, so a later getString returns
		// its default. value must not be null, since trim is called on it.
		if ("".equals(value.trim()))
		{
			remove(key);
			return;
		}
		final Editor e = prefs.edit();
		e.putString(key, value);
		// commit writes on the calling thread before returning.
		e.commit();
		if (backupEnabled)
		{
			backupManager.dataChanged();
		}
	}

	@Override
	public final synchronized void putInt(final String key, final int value)
	{
		final Editor e = prefs.edit();
		e.putInt(key, value);
		e.commit();
		if (backupEnabled)
		{
			backupManager.dataChanged();
		}
	}

	public final synchronized void putLong(final String key, final long value)
	{
		final Editor e = prefs.edit();
		e.putLong(key, value);
		e.commit();
		if (backupEnabled)
		{
			backupManager.dataChanged();
		}
	}

	@Override
	public final synchronized void putBoolean(final String key, final boolean value)
	{
		final Editor e = prefs.edit();
		e.putBoolean(key, value);
		e.commit();
		if (backupEnabled)
		{
			backupManager.dataChanged();
		}
	}

	@Override
	public final synchronized String getString(final String key,
			final String defaultValue)
	{
		return prefs.getString(key, defaultValue);
	}

	@Override
	public final synchronized int getInt(final String key, final int defaultValue)
	{
		return prefs.getInt(key, defaultValue);
	}

	public final synchronized long getLong(final String key)
	{
		return prefs.getLong(key, 0L);
	}

	@Override
	public final synchronized boolean getBoolean(final String key)
	{
		return prefs.getBoolean(key, false);
	}

	public final synchronized String getAndroidId()
	{
		final String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Falls back to the customer id generated and stored in these preferences when the system
		// lookup returns null.
		return androidId == null ? super.getOrCreateCustomerId() : androidId;
	}

	@Override
	public final synchronized String toString()
	{
		return prefs.getAll().toString();
	}
}
