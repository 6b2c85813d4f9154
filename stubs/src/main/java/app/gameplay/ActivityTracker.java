package app.gameplay;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service's activity tracking, which is outside code. It only records
 * the activities it is given while they are started.
 */
public final class ActivityTracker {
	private static final ActivityTracker instance = new ActivityTracker();

	private final List<Activity> started = new ArrayList<Activity>();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public synchronized void register(Activity activity) {
		started.add(activity);
	}

	public synchronized void unregister(Activity activity) {
		started.remove(activity);
	}
}
