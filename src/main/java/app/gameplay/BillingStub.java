/*
 * Adapts a raw binder to the market billing interface: a binder living in this process is returned
 * as its own implementation, any other is wrapped in a proxy that writes each request bundle into
 * a parcel and reads the reply bundle back.
 */
package app.gameplay;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Turns the binder handed to BillingServiceConnection into a BillingInterface. A binder of this
 * process answers through its local interface; any other one is called through parcels.
 */
public final class BillingStub {
	static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

	private BillingStub() {
	}

	public static BillingInterface asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Returns non-null only when the binder lives in this process and registered itself under
		// DESCRIPTOR.
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof BillingInterface) {
			return (BillingInterface) local;
		}
		return new Proxy(binder);
	}

	private static final class Proxy implements BillingInterface {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public Bundle sendBillingRequest(Bundle request) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				// A leading int tells the receiver whether a bundle follows: 1 then the bundle's
				// contents, 0 for a null request.
				if (request != null) {
					data.writeInt(1);
					request.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
				// Rethrows any exception the remote side wrote; the reply then carries the same
				// presence flag, so a 0 yields null.
				reply.readException();
				return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
			} finally {
				// Both parcels go back to the pool even when transact or readException throws.
				reply.recycle();
				data.recycle();
			}
		}
	}
}
