/*
 * Reports the review-never event and changes no stored preferences.
 */
package app.gameplay;

public final class ReviewNeverRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    new EventReporter().reportEvent("TdRevw_DiaNever", 1);
  }
}
