package app.gameplay;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The market billing service as seen through its binder: one call that takes a request bundle and
 * returns the reply bundle.
 */
public interface BillingInterface extends IInterface {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
