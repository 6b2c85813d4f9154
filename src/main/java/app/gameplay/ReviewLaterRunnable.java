/*
 * Stores -3 under the review-the-game games-played key, then reports the later event.
 */
package app.gameplay;

public final class ReviewLaterRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    PreferenceStores.getNonBackupStore().putInt("prefKeyNumberOfGamesPlayedReviewTheGame", -3);
    new EventReporter().reportEvent("TdRevw_DiaLater", 1);
  }
}
