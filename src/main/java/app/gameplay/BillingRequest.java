package app.gameplay;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.privemex.tdfull2.billing.Consts;

/**
 * A request to the market billing service, made for one start of the billing service. It runs at
 * once while the service is bound, else it waits in the connection's queue until the binder
 * arrives.
 */
abstract class BillingRequest {
	private final BillingServiceConnection connection;
	final int startId;

	BillingRequest(BillingServiceConnection connection, int startId) {
		this.connection = connection;
		this.startId = startId;
	}

	/**
	 * Runs the request now, or queues it and binds to the service.
	 *
	 * @return false if the service could not be bound
	 */
	final boolean runRequest() {
		if (runIfConnected()) {
			return true;
		}
		connection.pendingStartIds.add(this);
		if (connection.bindToService()) {
			return true;
		}
		connection.pendingStartIds.remove(this);
		return false;
	}

	/**
	 * @return false if no binder is at hand, or it failed, so the request has not run
	 */
	final boolean runIfConnected() {
		if (connection.billingService != null) {
			try {
				long requestId = execute();
				if (requestId >= 0) {
					BillingServiceConnection.pendingRequests.put(Long.valueOf(requestId), this);
				}
				return true;
			} catch (RemoteException e) {
				Log.w("GameLog", "remote billing service crashed", e);
				connection.billingService = null;
			}
		}
		return false;
	}

	/**
	 * Sends the request.
	 *
	 * @return the request id the market answers to later, or a negative value for none
	 */
	protected abstract long execute() throws RemoteException;

	protected Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", connection.context.getPackageName());
		return request;
	}

	protected void handleResponse(Bundle response) {
		Consts.ResponseCode responseCode = Consts.ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE"));
		if (DebugFlags.logEnabled) {
			Log.i("GameLog", getClass().getSimpleName() + " received " + responseCode);
		}
	}
}
