package app.gameplay;

import android.os.Bundle;
import android.os.RemoteException;

import com.privemex.tdfull2.billing.Consts;

import java.security.SecureRandom;

/**
 * Asks the market for the orders behind the given notifications. The answer comes later as a
 * signed PURCHASE_STATE_CHANGED broadcast carrying this request's nonce.
 */
final class RestoreRequest extends BillingRequest {
	private static final SecureRandom random = new SecureRandom();

	final BillingServiceConnection service;
	final String[] notifyIds;
	long nonce;

	public RestoreRequest(BillingServiceConnection billingService, int startId, String[] ids) {
		super(billingService, startId);
		service = billingService;
		notifyIds = ids;
	}

	@Override
	protected final long execute() throws RemoteException {
		nonce = random.nextLong();
		SignedDataParser.addNonce(nonce);
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", nonce);
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = service.billingService.sendBillingRequest(request);
		handleResponse(response);
		return response.getLong("REQUEST_ID", Consts.noRequestId);
	}
}
