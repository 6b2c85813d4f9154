package com.privemex.tdfull2.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the market's billing broadcasts on to InternalBillingResponseHandlingService:
 * an in-app notification becomes a request for its purchase information, the rest go on as sent.
 */
public class MarketBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, InternalBillingResponseHandlingService.class);
        if ("com.android.vending.billing.IN_APP_NOTIFY".equals(intent.getAction())) {
            service.setAction("dk.lantevik.snipergame.billing.GET_PURCHASE_INFORMATION");
            service.putExtra("notification_id", intent.getStringExtra("notification_id"));
        } else {
            service.setAction(intent.getAction());
            service.putExtras(intent);
        }
        context.startService(service);
    }
}
