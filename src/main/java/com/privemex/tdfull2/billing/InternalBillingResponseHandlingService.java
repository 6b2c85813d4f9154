/*
 * Receives billing broadcasts as start commands and acts on them through a
 * BillingServiceConnection that is created on first start. onCreate sets up preference stores,
 * highscores and key material before any intent arrives. For purchase-state changes, each parsed
 * purchase grants or revokes its catalog reward by comparing the stored state with the new one,
 * then the stored state and order properties are updated and the collected notification ids are
 * confirmed. Every start ends with stopIfIdle, and onDestroy unbinds the connection.
 */
package com.privemex.tdfull2.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privemex.tdfull2.R;
import com.google.common.collect.Lists;

import app.gameplay.BillingServiceConnection;
import app.gameplay.CrashReporter;
import app.gameplay.KeyDigest;
import app.gameplay.KeyInitializer;
import app.gameplay.IntentSenderHelper;
import app.gameplay.LauncherHolder;
import app.gameplay.PreferenceStores;
import app.gameplay.PurchaseData;
import app.gameplay.Reward;
import app.gameplay.SignedDataParser;
import app.gameplay.Utils;

import dk.lantevik.highscore.HighscorePreferenceManager;

import java.util.ArrayList;
import java.util.Date;

public class InternalBillingResponseHandlingService extends Service {

    /**
     * Set in onStart or onStartCommand when null and cleared in onDestroy; handleIntent relies on
     * it being set.
     */
    private BillingServiceConnection billingHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStores.initialize(getApplicationContext());
        HighscorePreferenceManager.init(getApplicationContext());
        KeyInitializer.init();
        KeyDigest.initSalt();
        // Crash reporting is installed only when the versionCode resource is positive.
        if (getResources().getInteger(R.integer.versionCode) > 0) {
            CrashReporter.installWithContext(getApplicationContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't support binding, so return null.
        return null;
    }

    /**
     * Both start callbacks create the connection if needed and hand off to handleIntent, so either
     * entry point behaves the same.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (billingHandler == null) {
            billingHandler = new BillingServiceConnection(this);
        }
        handleIntent(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (billingHandler == null) {
            billingHandler = new BillingServiceConnection(this);
        }
        handleIntent(intent, startId);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    private void handleIntent(Intent intent, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Confirm request: every notification id from the intent goes to
            // dispatchPurchaseRequest in one call.
            if ("dk.lantevik.snipergame.billing.CONFIRM_NOTIFICATION".equals(action)) {
                String[] notifyIds = intent.getStringArrayExtra("notification_id");
                billingHandler.dispatchPurchaseRequest(startId, notifyIds);
            } else if ("dk.lantevik.snipergame.billing.GET_PURCHASE_INFORMATION".equals(action)) {
                // The single id is wrapped in a one-element array for dispatchRestoreRequest.
                String notifyId = intent.getStringExtra("notification_id");
                billingHandler.dispatchRestoreRequest(startId, new String[]{notifyId});
            } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
                String signedData = intent.getStringExtra("inapp_signed_data");
                String signature = intent.getStringExtra("inapp_signature");
                ArrayList<PurchaseData> purchases = SignedDataParser.parse(signedData, signature);
                // A null result from the parser means nothing is processed and nothing is
                // confirmed.
                if (purchases != null) {
                    ArrayList<String> notifyList = Lists.newArrayList();
                    for (PurchaseData vt : purchases) {
                        if (vt.notificationId != null) {
                            notifyList.add(vt.notificationId);
                        }
                        Consts.PurchaseState purchaseState = vt.purchaseState;
                        String productId = vt.productId;
                        // Despite its name this holds the order id, later stored as MarketOrderId
                        // and sent to the server task.
                        String packageName = vt.orderId;
                        long purchaseTime = vt.purchaseTime;
                        String sku = vt.developerPayload;
                        // Test products use their product id as the payload
                        if ("android.test.purchased,android.test.canceled,android.test.refunded,android.test.item_unavailable".contains(productId)) {
                            sku = productId;
                        }
                        // An empty key throws out of the loop, so later purchases in the same
                        // batch are neither handled nor confirmed.
                        if (sku == null || sku.length() == 0) {
                            throw new RuntimeException("null payload");
                        }
                        // Adds the key to the comma-separated payload set once; a stored "a" plus
                        // key "b" becomes "a,b", and an empty store becomes just "b".
                        if (!PurchaseSettingsDatabase.containsPayload("PREF_KEY_SET_OF_ALL_PAYLOADS", sku)) {
                            String prevPayloadSet = PreferenceStores.getDefaultStore().getString("PREF_KEY_SET_OF_ALL_PAYLOADS", "");
                            if (!prevPayloadSet.equals("")) {
                                prevPayloadSet += ",";
                            }
                            String newPayloadSet = prevPayloadSet + sku;
                            PreferenceStores.getDefaultStore().putString("PREF_KEY_SET_OF_ALL_PAYLOADS", newPayloadSet);
                        }
                        Date now = new Date();
                        PurchaseSettingsDatabase.saveOrderProperty(sku, PurchaseSettingsDatabase.OrderProperty.OrderDate, now.toLocaleString());
                        // With no stored state the default -1 maps to PROCESSING, so a first
                        // PURCHASED notice counts as a new grant.
                        Consts.PurchaseState prevState = Consts.PurchaseState.fromOrdinal(PreferenceStores.getDefaultStore().getInt("PREF_KEY_PREFIX_STATE" + sku, -1));
                        // REFUNDED counts as granted, so a change between PURCHASED and REFUNDED
                        // neither applies nor revokes; only moves to or from CANCELED or
                        // PROCESSING do.
                        boolean wasGranted = prevState == Consts.PurchaseState.PURCHASED || prevState == Consts.PurchaseState.REFUNDED;
                        boolean isGranted = purchaseState == Consts.PurchaseState.PURCHASED || purchaseState == Consts.PurchaseState.REFUNDED;
                        // Looked up by productId, while the stored state and order properties are
                        // keyed by the payload.
                        Reward reward = (Reward) Utils.catalog.get(productId);
                        if (!wasGranted && isGranted) {
                            reward.apply();
                        } else if (wasGranted && !isGranted) {
                            reward.revoke();
                        }
                        // A toast appears only when the state changes, so repeated notices for the
                        // same state stay silent; PROCESSING never shows one.
                        if (prevState != purchaseState) {
                            switch (purchaseState) {
                                case PURCHASED:
                                    Utils.showToast(this, "Successfully purchased " + reward.description);
                                    break;
                                case REFUNDED:
                                    Utils.showToast(this, "Refunded purchase of " + reward.description + " but kept diamonds");
                                    break;
                                case CANCELED:
                                    Utils.showToast(this, "Canceled purchase of " + reward.description);
                                    break;
                                case PROCESSING:
                                    break;
                            }
                        }
                        Utils.runServerTask(packageName, purchaseTime, productId, purchaseState.toString());
                        // Saved after the comparison above so the next notice for this key sees
                        // this state as the previous one.
                        PreferenceStores.getDefaultStore().putInt("PREF_KEY_PREFIX_STATE" + sku, purchaseState.ordinal());
                        PurchaseSettingsDatabase.saveOrderProperty(sku, PurchaseSettingsDatabase.OrderProperty.Item, productId);
                        // The order id property is written only when present.
                        if (packageName != null) {
                            PurchaseSettingsDatabase.saveOrderProperty(sku, PurchaseSettingsDatabase.OrderProperty.MarketOrderId, packageName);
                        }
                        if (LauncherHolder.launcher != null) {
                            IntentSenderHelper.init();
                        }
                    }
                    // Ids are confirmed after the loop in a single request, and only when at least
                    // one purchase carried one.
                    if (!notifyList.isEmpty()) {
                        String[] notifyIds = new String[notifyList.size()];
                        notifyList.toArray(notifyIds);
                        billingHandler.dispatchPurchaseRequest(startId, notifyIds);
                    }
                }
            } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
                // Missing extras default to -1 and RESULT_ERROR; the matching pending request is
                // then removed from BillingServiceConnection.
                long requestId = intent.getLongExtra("request_id", -1);
                Consts.ResponseCode responseCode = Consts.ResponseCode.fromOrdinal(intent.getIntExtra("response_code", Consts.ResponseCode.RESULT_ERROR.ordinal()));
                BillingServiceConnection.removePendingRequest(requestId);
            }
        }
        // Reached for every start, including the null intent a sticky service gets when restarted.
        billingHandler.stopIfIdle(startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds before the reference is dropped; a later start builds a new connection.
        billingHandler.unbindFromService();
        billingHandler = null;
    }
}
