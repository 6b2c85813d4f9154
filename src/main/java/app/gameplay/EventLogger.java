/*
 * Sends an analytics event with value 1 to the tracker, but only when debug mode is off.
 */
package app.gameplay;

public final class EventLogger
{
  public static void logEvent(String category, String action, String label)
  {
    if (!AppInfo.state.debugMode) {
      AnalyticsTracker.getInstance(Engine.activity).getTracker().trackEvent(category, action, label, Long.valueOf(1L));
    }
  }
}
