/*
 * Logs the payment event, records an unlock of amount for itemId through LockingMethod, then
 * deducts that many diamonds by adding the negated amount.
 */
package app.gameplay;

public final class PayCoinLockRunnable
  implements Runnable
{
  final int amount;
  final int itemId;
  
  public PayCoinLockRunnable(int amount, int itemId)
  {
    this.amount = amount;
    this.itemId = itemId;
  }
  
  @Override
  public final void run()
  {
    EventLogger.logEvent("td_upgrade", "td_coinlock_pay", "-");
    LockingMethod.getInstance().recordUnlock(this.amount, this.itemId);
    DiamondInventory.addDiamonds(-this.amount);
  }
}
