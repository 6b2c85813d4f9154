package app.gameplay;

import com.google.common.collect.Lists;

import dk.lantevik.androidapi11.AsyncTaskSdk11;
import dk.lantevik.util.XorShiftRandom;

import java.util.Calendar;
import java.util.List;

public final class EventReporter
{
	/**
	 * Reports event. Contains randomness and errors are silently ignored.
	 */
	public void reportEvent(String eventName, int count)
	{
		// The event value is always 1; count is used as the submission rate, not as the value.
		List eventToSubmit = Lists.newArrayList(new GameEvent(eventName, 1));

		submitEvents(eventToSubmit, count);
	}

	/**
	 * Reports an event. But the event is only recorded once per day.
	 */
	public void reportEventOncePerDay(String eventName, int prob)
	{
		PreferenceStore preferences = PreferenceStores.getDefaultStore();
		long lastUse = preferences.getLong("PREF_EVENT_LAST_USED:" //$NON-NLS-1$
			+ eventName);
		long now = Calendar.getInstance().getTimeInMillis();
		// 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. A stored 0 means the event has
		// never been recorded. The timestamp is written only after submitEvents returns, so a
		// throw leaves it unchanged.
		if (now - lastUse > 24 * 3600 * 1000 || lastUse == 0)
		{
			List eventsToSubmit = Lists.newArrayList(new GameEvent(eventName, 1));
			submitEvents(eventsToSubmit, prob);
			preferences.putLong("PREF_EVENT_LAST_USED:" + eventName, now); //$NON-NLS-1$
		}
	}

	private void submitEvents(List events, int probabilityOfSubmission)
	{
		if (events.size() > 4)
		{
			throw new IllegalArgumentException("Too many events: " + events.size());
		}

		// Find the smallest prob of all events.
		int eventProb = Integer.MAX_VALUE;
		for (int i = 0; i < events.size(); ++i)
		{
			GameEvent event = (GameEvent) events.get(i);
			eventProb = Math.min(getEventFrequency(event.name, Integer.MAX_VALUE), eventProb);
		}

		// A non-positive frequency counts as missing, so the caller's rate is used instead.
		if (eventProb <= 0)
		{
			eventProb = Integer.MAX_VALUE;
		}
		if (eventProb == Integer.MAX_VALUE)
		{
			eventProb = probabilityOfSubmission;
		}

		// submit with a chance of 1 in eventProb
		if (XorShiftRandom.instance.nextInt(eventProb) == 0)
		{
			// eventProb travels with the events; EventSubmitTask multiplies each value by it.
			AsyncTaskSdk11.execute(new EventSubmitTask(this, events, eventProb));
		}

		// AnalyticsTracker: report the event here
		if (!AppInfo.state.trackingDisabled)
		{
			EventTracker testTracker = AnalyticsTracker.getInstance(Engine.activity).getTracker();
			for (int i = 0; i < events.size(); ++i)
			{
				GameEvent event = (GameEvent) events.get(i);
				// category, action: event.name, label: level, value: the value
				testTracker.trackEvent("td_standard_event", event.name, "On level: " + event.level,
					Long.valueOf(event.value));
			}
		}
	}

	/**
	 * Returns the property value "prop.frequency.$eventName", with the following behaviour:
	 * <ul><li>If no property with exactly the given name is found, look for trailing captures,
	 *         eg. properties of the kind "prop.frequency.game.*". Caution, "*" here is literal!
	 * 		(To make the difference clear, the "*" is not interpreted as a 'one-or-more characters' wildcard like usual.)
	 * </li><li>If no matching property is found, the default value is returned.
	 * </li></ul>
	 * @param eventName the trailing part of the property to search for
	 * @param defaultValue a default value
	 * @return value of the property with given eventName suffix or default value if none exists
	 */
	static int getEventFrequency(String eventName, int defaultValue)
	{
		String fullname = "prop.frequency." + eventName;
		// -1 marks an exact property that was not found.
		int val = OnlineProperties.instance.getIntPropertyWithDefault(fullname, -1);
		if (val == -1)
		{
			// property with exact name not found, test for prop.name.* pattern
			for(int i = eventName.length()-1; i>0; --i)
			{
				String pattern = eventName.substring(0, i) + "*";
				fullname = "prop.frequency." + pattern;
				val = OnlineProperties.instance.getIntProperty(fullname);
				if (val >= 0) break;
			}
		}
		// A property value of 0 is returned as 0, which submitEvents treats as missing.
		if (val != -1) defaultValue = val;
		return defaultValue;
	}
}
