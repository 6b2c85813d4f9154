package app.gameplay;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the analytics service's tracker: records each event as
 * "category/action/label/value" instead of sending it.
 */
public final class EventTracker
{
	private final List<String> events = new ArrayList<String>();

	public synchronized void trackEvent(String category, String action, String label, Long value)
	{
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized List<String> getEvents()
	{
		return new ArrayList<String>(events);
	}
}
