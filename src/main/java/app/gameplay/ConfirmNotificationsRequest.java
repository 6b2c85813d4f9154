/*
 * Sends a billing request that confirms a batch of notification IDs and returns the request ID
 * from the reply.
 */
package app.gameplay;

import android.os.Bundle;
import android.os.RemoteException;

import com.privemex.tdfull2.billing.Consts;

final class ConfirmNotificationsRequest extends BillingRequest {
	final BillingServiceConnection service;
	final String[] notifyIds;

	public ConfirmNotificationsRequest(BillingServiceConnection billingService, int startId, String[] ids) {
		super(billingService, startId);
		service = billingService;
		notifyIds = ids;
	}

	@Override
	protected final long execute() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		// The reply is passed to handleResponse before its request ID is read. If the bundle has
		// no REQUEST_ID entry, the method returns Consts.noRequestId.
		Bundle response = service.billingService.sendBillingRequest(request);
		handleResponse(response);
		return response.getLong("REQUEST_ID", Consts.noRequestId);
	}
}
