/*
 * Downloads a properties file in the background and hands it to its OnlineProperties owner.
 * doInBackground uses only the first URL argument. On success, onPostExecute applies the result,
 * marks the owner ready and caches the serialized text in the non-backup store for the next start;
 * on failure it marks the owner not ready. In both cases loaded is set last, so later
 * waitUntilReady calls return without waiting.
 */
package app.gameplay;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class PropertiesFetchTask extends AsyncTask
{
	final OnlineProperties owner;

	public PropertiesFetchTask(final OnlineProperties onlineProperties)
	{
		super();
		owner = onlineProperties;
	}

	@Override
	protected final Object doInBackground(Object[] args)
	{
		return fetchFirstProperties((String[]) args);
	}
	
	@Override
	protected final void onPostExecute(Object properties)
	{
		final Properties props = (Properties) properties;
		if (props != null)
		{
			owner.applyProperties(props);
			owner.setReady(true);
			// cache the fetched properties for the next start
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			try
			{
				// Properties.store adds a timestamp comment line; parseProperties skips comment
				// lines when the cache is read back.
				props.store(out, null);
				out.flush();
				PreferenceStores.getNonBackupStore().setLastCachedOnlineProperties(out.toString());
			}
			catch (IOException e)
			{
				Log.e("TowerGame", "failed loading cached online properties", e);
			}
		}
		else
		{
			owner.setReady(false);
		}
		owner.setLoaded(true);
	}

	private static Properties fetchProperties(String location)
			throws IOException
	{
		final URL url = new URL(location);
		final Properties props = new Properties();

		// The stream is closed even when parsing fails, and the IOException still reaches
		// fetchFirstProperties.
		final InputStream in = url.openStream();
		try
		{
			props.load(in);
		}
		finally
		{
			in.close();
		}

		return props;
	}

	/**
	 * Any failure leaves props null, which onPostExecute turns into ready = false. Only non-IO
	 * errors are logged, and only when DebugFlags.logEnabled is set.
	 */
	private static Properties fetchFirstProperties(String... locations)
	{
		Properties props = null;

		try
		{
			props = fetchProperties(locations[0]);
		}
		catch (IOException e)
		{
			// a failed fetch yields null
		}
		catch (Exception e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("TowerGame", "Error ocurred fetching online-property file", e);
			}
		}
		return props;
	}
}
