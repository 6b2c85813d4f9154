/*
 * Binds to the billing service in the com.android.vending package and runs queued billing requests
 * once its binder arrives. The dispatch methods wrap each call in a request object and run it, and
 * requests waiting in pendingStartIds are drained in order by onServiceConnected. After each
 * request completes, the owning Service is stopped for that request's start id.
 */
package app.gameplay;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.LinkedList;

public final class BillingServiceConnection implements ServiceConnection {
    final Context context;
    /**
     * Requests waiting for the billing binder, in arrival order. A request leaves the head only
     * after it has run successfully.
     */
    final LinkedList<BillingRequest> pendingStartIds = new LinkedList<BillingRequest>();

    /**
     * Shared by every instance and keyed by boxed Long request ids, which is why removal converts
     * the key with Long.valueOf.
     */
    static HashMap pendingRequests = Maps.newHashMap();

    private final Service service;
    BillingInterface billingService;

    public BillingServiceConnection(Service service) {
        this.service = service;
        this.context = service;
    }

    public BillingServiceConnection(Context context) {
        this.service = null;
        this.context = context;
    }

    final boolean bindToService() {
        try {
            // BIND_AUTO_CREATE lets the system start the billing service. Both a refused bind and
            // a SecurityException are logged and end in false.
            if (context.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE)) {
                return true;
            } else {
                Log.e("GameLog", "Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e("GameLog", "Security exception: " + e);
        }

        return false;
    }

    public final boolean dispatchPurchaseRequest(int startId, String[] items) {
        return new ConfirmNotificationsRequest(this, startId, items).runRequest();
    }

    public final boolean dispatchRestoreRequest(int startId, String[] notifyIds) {
        return new RestoreRequest(this, startId, notifyIds).runRequest();
    }

    public static void removePendingRequest(long requestId) {
        pendingRequests.get(requestId);
        pendingRequests.remove(Long.valueOf(requestId));
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        billingService = BillingStub.asInterface(iBinder);
        BillingRequest request;
        // Peek rather than poll keeps a failed request at the head, so it runs again after the
        // rebind below.
        while ((request = pendingStartIds.peek()) != null) {
            int startId = request.startId;
            if (request.runIfConnected()) {
                pendingStartIds.remove();
                // A negative start id, or an instance built from a plain Context, has nothing to
                // stop.
                if (service != null && startId >= 0) {
                    service.stopSelf(startId);
                }
            } else {
                bindToService();
                break;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        billingService = null;
    }

    public final void unbindFromService() {
        try {
            context.unbindService(this);
        } catch (IllegalArgumentException ignore) {
        }
    }

    /**
     * Needs an instance built from a Service, since service is used directly. With requests still
     * queued, it runs an UnsupportedRequest for this start id instead.
     */
    public final void stopIfIdle(int startId) {
        if (pendingStartIds.isEmpty()) {
            service.stopSelf(startId);
        } else {
            new UnsupportedRequest(this, startId).runRequest();
        }
    }

}
