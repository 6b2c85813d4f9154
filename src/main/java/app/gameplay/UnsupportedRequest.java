/*
 * Billing request that sends nothing; execute always returns -1 as its request ID.
 */
package app.gameplay;

final class UnsupportedRequest extends BillingRequest {
	final BillingServiceConnection service;

	public UnsupportedRequest(BillingServiceConnection billingService, int startId) {
		super(billingService, startId);
		service = billingService;
	}

	@Override
	protected final long execute() {
		return -1L;
	}
}
