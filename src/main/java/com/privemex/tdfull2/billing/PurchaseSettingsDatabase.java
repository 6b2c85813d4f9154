/*
 * Stores per-payload order properties and tests membership in a comma-separated payload set, both
 * in the default preference store.
 */
package com.privemex.tdfull2.billing;

import app.gameplay.PreferenceStores;

public final class PurchaseSettingsDatabase {

    static void saveOrderProperty(String payload, PurchaseSettingsDatabase.OrderProperty key, String value) {
        // The key joins prefix, property name and payload, so Item with payload p gives
        // PREF_KEY_PROPItemp.
        PreferenceStores.getDefaultStore().putString("PREF_KEY_PROP" + key + payload, value);
    }

    static boolean containsPayload(String prefKey, String payload) {
        String setObj = PreferenceStores.getDefaultStore().getString(prefKey, "");
        // Whole entries are compared, so "ab" is not found in "a,b".
        String[] vs = setObj.split(",");
        boolean contains = false;
        for (String element : vs) {
            if (element.equals(payload)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public enum OrderProperty {
        Item,
        OrderDate,
        MarketOrderId,
        ResponseCode
    }
}
