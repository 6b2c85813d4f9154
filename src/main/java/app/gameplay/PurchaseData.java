/*
 * Carries one purchase's state, identifiers and time.
 */
package app.gameplay;

import com.privemex.tdfull2.billing.Consts;

public final class PurchaseData {
	public PurchaseData(Consts.PurchaseState purchaseState, String orderId, String productId, String userId,
			long time, String startId) {
		this.purchaseState = purchaseState;
		this.orderId = orderId;
		this.productId = productId;
		// The userId argument is stored in purchaseToken and startId in developerPayload; the
		// constructor leaves notificationId unset.
		purchaseToken = userId;
		purchaseTime = time;
		developerPayload = startId;
	}

	public String notificationId;
	public Consts.PurchaseState purchaseState;
	public String orderId;
	public String productId;
	public String purchaseToken;
	public long purchaseTime;
	public String developerPayload;
}
