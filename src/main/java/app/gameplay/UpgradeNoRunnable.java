/*
 * Reports the TdUpgradeNo event with count 1 and does nothing else.
 */
package app.gameplay;

public final class UpgradeNoRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    new EventReporter().reportEvent("TdUpgradeNo", 1);
  }
}
