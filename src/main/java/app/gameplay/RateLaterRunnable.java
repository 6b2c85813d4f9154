/*
 * Stores -3 under the rate-the-game games-played key, then reports the later event.
 */
package app.gameplay;

public final class RateLaterRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    PreferenceStores.getNonBackupStore().putInt("prefKeyNumberOfGamesPlayedRateTheGame", -3);
    new EventReporter().reportEvent("TdRate_DiaLater", 1);
  }
}
