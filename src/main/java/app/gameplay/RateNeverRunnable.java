/*
 * Reports the never event and changes no stored preferences.
 */
package app.gameplay;

public final class RateNeverRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    new EventReporter().reportEvent("TdRate_DiaNever", 1);
  }
}
