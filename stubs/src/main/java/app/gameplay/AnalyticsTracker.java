package app.gameplay;

import android.content.Context;

/**
 * STAND-IN for the analytics service the game reports to (its SDK is not available here). Hands
 * out one EventTracker that records the events it is given.
 */
public final class AnalyticsTracker
{
	private static AnalyticsTracker instance;
	private final EventTracker tracker = new EventTracker();

	public static synchronized AnalyticsTracker getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public EventTracker getTracker()
	{
		return tracker;
	}
}
