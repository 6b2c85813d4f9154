/*
 * Holds the single process-wide set of remotely configured properties, plus the message and
 * version-expiry values derived from them. initialize builds the instance on the UI thread from
 * the properties cached in the non-backup preference store, or from a bundled string resource when
 * that cache is empty. When fetchTask holds a PropertiesFetchTask, its completion calls
 * applyProperties, setReady and setLoaded, and waitUntilReady blocks up to five seconds for it.
 * Listeners are called once when added and again on every applyProperties.
 */
package app.gameplay;

import android.content.Context;
import android.util.Log;

import com.privemex.tdfull2.R;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class OnlineProperties
{
	/**
	 * volatile, so the write in initialize is visible to reads on other threads.
	 */
	public static volatile OnlineProperties instance;

	/** Where PropertiesFetchTask gets the properties from. */
	public static final String PROPERTIES_URL = "http://mazes.example/td/onlineproperties.properties";

	public long loadedAt;

	/**
	 * Returned by getIntProperty, and used for the message and expiry fields, when a key is absent
	 * or not an integer.
	 */
	private final int unsetValue = -1;

	public PropertiesFetchTask fetchTask;

	private Properties properties;

	private String message = null;

	private int messageNumber = -1;

	private boolean messageGoToMarket = false;

	private int messageMinVersionCode = -1;

	private int messageMaxVersionCode = Integer.MAX_VALUE;

	private int expiredVersionCode = -1;

	private int expiredVersionCodeWarning = -1;

	private boolean ready;

	private boolean loaded = false;

	private final List listeners = new ArrayList();
	
	public boolean injected;

	/**
	 * Calls the new listener at once with the current values, so it doesn't wait for the next
	 * apply. That callback runs while this object's lock is held.
	 */
	public final synchronized void addListener(PropertiesListener listener)
	{
		listeners.add(listener);
		listener.onPropertiesLoaded(this);
	}

	private synchronized void clearListeners()
	{
		listeners.clear();
	}

	/**
	 * Uses the bundled resource only when the cached text parses to nothing: no cache, or a load
	 * error. ready and loaded stay false until a fetch task finishes.
	 */
	private OnlineProperties(Context context)
	{
		properties = parseProperties(PreferenceStores.getNonBackupStore().getLastCachedOnlineProperties());
		if (properties.isEmpty())
		{
			properties = parseProperties(context.getResources().getString(R.string.onlinePropertyCache));
		}
		applyProperties(properties);
		this.injected = false;
	}

	/**
	 * Takes the given properties as they are and marks them ready and loaded, so waitUntilReady
	 * returns at once. applyProperties isn't called here, so message and expiry fields keep their
	 * defaults (null, -1).
	 */
	OnlineProperties(Properties properties)
	{
		this.injected = true;
		this.ready = true;
		this.loaded = true;
		this.properties = properties;
	}

	/**
	 * A repeated call keeps the existing instance and only drops its registered listeners.
	 */
	public static void initialize(Context context)
	{
		ThreadAssertions.assertUiThread();
		if (instance == null)
		{
			instance = new OnlineProperties(context);
		}
		instance.clearListeners();
	}

	/**
	 * Properties.load reads the bytes as ISO-8859-1. On an IOException an empty Properties comes
	 * back, which the constructor treats like a missing cache.
	 */
	private static Properties parseProperties(String propertiesString)
	{
		final Properties props = new Properties();
		ByteArrayInputStream bais = new ByteArrayInputStream(propertiesString.getBytes());
		try
		{
			props.load(bais);
		}
		catch (IOException e)
		{
			Log.e("TowerGame", "failed loading cached online properties", e);
			return new Properties();
		}
		return props;
	}

	/**
	 * If loading hasn't finished, waits up to 5000 ms on fetchTask. Timeouts, interruption and
	 * task failure are all ignored, and the current ready flag is returned. The wait holds this
	 * object's lock, so other synchronized calls on it block meanwhile.
	 */
	public final synchronized boolean waitUntilReady()
	{
		if (!loaded)
		{
			try
			{
				fetchTask.get(5000, TimeUnit.MILLISECONDS);
			}
			catch (TimeoutException te)
			{
				// too bad
			}
			catch (InterruptedException e)
			{
				// too bad
			}
			catch (ExecutionException e)
			{
				// too bad
			}
		}
		return ready;
	}

	public final synchronized String getProperty(String key, String defaultValue)
	{
		return properties.getProperty(key, defaultValue);
	}

	public final synchronized boolean isLoaded()
	{
		return loaded;
	}

	public final synchronized String getMessage()
	{
		return message;
	}

	public final synchronized int getMessageNumber()
	{
		return messageNumber;
	}

	public final synchronized int getExpiredVersionCode()
	{
		return expiredVersionCode;
	}

	public final synchronized int getExpiredVersionCodeWarning()
	{
		return expiredVersionCodeWarning;
	}

	public final synchronized boolean isReady()
	{
		return ready;
	}

	public final synchronized int getIntPropertyWithDefault(String key, int defaultValue)
	{
		return readIntProperty(properties, key, defaultValue, true);
	}

	public final synchronized boolean getBooleanProperty(String key, boolean defaultValue)
	{
		// Booleans are stored as integers, and any non-zero value means true: "2" gives true and
		// "0" false. Text such as "true" fails to parse and yields defaultValue.
		return readIntProperty(properties, key, defaultValue ? 1 : 0, true) != 0;
	}

	/**
	 * Gives -1 for a missing or non-integer value; a missing key is not logged here.
	 */
	public final synchronized int getIntProperty(String key)
	{
		return readIntProperty(properties, key, unsetValue, false);
	}

	public final synchronized void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public final synchronized void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	/**
	 * Swaps in the new properties and recomputes the derived fields under the lock. It then
	 * notifies a copy of the listener list outside the lock, so a listener that adds another one
	 * doesn't alter the list being iterated.
	 */
	final void applyProperties(Properties properties)
	{
		List listenersCopy;
		synchronized (this)
		{
			this.properties = properties;

			// Message keys get an edition suffix: "message.full" when GameConstants.fullVersion is
			// true, otherwise "message.trial". The expiry keys below have no suffix.
			String flavor = "";
			if (GameConstants.fullVersion)
			{
				flavor += ".full";
			}
			else
			{
				flavor += ".trial";
			}

			message = trimToNull(properties.getProperty("message" + flavor));

			messageNumber = readIntProperty(properties, "messageNumber" + flavor, unsetValue, false);

			// Boolean.parseBoolean returns false for null, so an absent key means false.
			messageGoToMarket = Boolean.parseBoolean(trimToNull(properties.getProperty("messageGoToMarket" + flavor)));

			messageMinVersionCode = readIntProperty(properties, "messageMinVersionCode" + flavor, unsetValue, false);

			messageMaxVersionCode = readIntProperty(properties, "messageMaxVersionCode" + flavor, Integer.MAX_VALUE, false);

			// Hides the message when it is missing or empty, or when versionCode falls outside
			// [min, max]. For example, min 10 with versionCode 9 clears it; unset bounds (-1 and
			// MAX_VALUE) accept every non-negative version.
			if (message == null || "".equals(message) || messageMinVersionCode > GameConstants.versionCode || messageMaxVersionCode < GameConstants.versionCode)
			{
				messageNumber = -1;
				message = "";
			}

			expiredVersionCode = readIntProperty(properties, "expiredVersionCode", unsetValue, false);

			expiredVersionCodeWarning = readIntProperty(properties, "expiredVersionCodeWarning", unsetValue, false);
			listenersCopy = Lists.newArrayList(listeners);
		}

		for (Iterator i = listenersCopy.iterator(); i.hasNext();)
		{
			PropertiesListener listener = (PropertiesListener) i.next();
			listener.onPropertiesLoaded(this);
		}
	}

	/**
	 * Returns defaultValue for a missing or empty value, logging only when required and logging
	 * are both on. It also returns defaultValue when the trimmed text fails Integer.parseInt: " 42
	 * " gives 42, while "4.2" gives the default.
	 */
	private static int readIntProperty(Properties properties, String property, int defaultValue, boolean required)
	{
		String valueString = properties.getProperty(property);
		int value = defaultValue;
		if (valueString == null || "".equals(valueString))
		{
			if (required)
			{
				if (GameConstants.logging)
				{
					Log.e("TowerGame", "Missing online property: " + property + ", defaultvalue=" + defaultValue);
				}
			}
		}
		else
		{
			try
			{
				value = Integer.parseInt(valueString.trim());
			}
			catch (NumberFormatException e)
			{
				if (DebugFlags.logEnabled || GameConstants.logging)
				{
					Log.e("TowerGame", "Invalid value for online property: " + property + ", value was:" + valueString + ", defaultvalue=" + defaultValue);
				}
			}
		}
		return value;
	}

	/**
	 * null stays null; any other string is trimmed, so whitespace-only input becomes "" rather
	 * than null.
	 */
	private static String trimToNull(String string)
	{
		return string != null ? string.trim() : null;
	}
}
