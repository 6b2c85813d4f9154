/*
 * Sends a batch of at most four GameEvents to the server as one GET request. The constructor
 * rejects larger lists. run() writes the sampling frequency, indexed parameters for each event,
 * the app's version code and first-seen version code, replaces spaces with '+', appends the
 * signature and reads the URL. IOExceptions are swallowed and other exceptions are logged only
 * under DebugFlags.logEnabled.
 */
package app.gameplay;

import android.app.Activity;
import android.util.Log;

import dk.lantevik.views.GameActivity;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * Task for submitting up to four events to the highscore server.
 */
final class EventSubmitTask implements Runnable
{
	final EventReporter reporter;
	
	private final List events;
	private final int frequency;
	
	public EventSubmitTask(EventReporter reporter, List events, int prob)
	{this.reporter = reporter;
		// Four is the same limit EventReporter.submitEvents enforces before creating this task.
		if (events.size() > 4)
		{
			throw new IllegalArgumentException("Too many events: " + events.size()); //$NON-NLS-1$
		}
		this.events = events;
		this.frequency = prob;
	}

	@Override
	public void run()
	{
		URL url;
		StringBuilder bld = new StringBuilder();
		bld.append("http://scores.example/highscore/php/"); //$NON-NLS-1$
		bld.append("submitEvent.php?"); //$NON-NLS-1$
		// f is the N of the 1-in-N chance with which this batch was picked for sending.
		bld.append("f=").append(frequency);

		// append the events
		for (int i = 0; i < events.size(); i++)
		{
			final GameEvent item = (GameEvent) events.get(i);
			bld.append("&e").append(i).append("=").append(item.name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// The value is scaled up by the sampling frequency to estimate the full count; an
			// event of value 1 sampled at 1 in 50 is sent as n=50.
			bld.append("&n").append(i).append("=").append(item.value * frequency); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Only events made with the level constructor carry a level and an achievement id;
			// value-only events send just e and n.
			if (item.hasLevel)
			{
				bld.append("&i").append(i).append("=").append(item.level); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				bld.append("&si").append(i).append("=").append(item.achievementId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}

		// Adding version code
		try
		{
			Activity context = Engine.activity;
			// If this lookup throws, the stack trace is printed and the request still goes out,
			// without a versionCode parameter.
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			bld.append("&versionCode=").append(versionCode); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Adding first seen version code
		int firstSeenVersion = PreferenceStores.getDefaultStore().getInt(GameActivity.prefKeyFirstVersion, 0);
		// 0 is sent when no first version was ever stored under the preference key.
		bld.append("&firstSeenVersionCode=") //$NON-NLS-1$
			.append(firstSeenVersion);

		String params = bld.toString();
		params = params.replace(' ', '+');
		params += HighscoreRequest.sign(params);

		try
		{
			url = new URL(params);
			RemoteListTask.readUrl(url);
		}
		catch (IOException e)
		{
			// do nothing
		}
		catch (Exception e)
		{
			if (DebugFlags.logEnabled)
			{
				// bld holds the URL before space replacement and signing, so the logged text
				// differs from the one actually requested.
				Log.e("GameStudio", "Url: " + bld, e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
