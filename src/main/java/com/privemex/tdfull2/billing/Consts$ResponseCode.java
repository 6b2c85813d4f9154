package com.privemex.tdfull2.billing;

/**
 * Possible response codes returned by Android Market.
 */
public enum Consts$ResponseCode {
    RESULT_OK, // 0
    RESULT_USER_CANCELED, // 1
    RESULT_SERVICE_UNAVAILABLE, // 2
    RESULT_BILLING_UNAVAILABLE, // 3
    RESULT_ITEM_UNAVAILABLE, // 4
    RESULT_DEVELOPER_ERROR, // 5
    RESULT_ERROR; // 6

    public static Consts$ResponseCode fromOrdinal(int ordinal) {
        Consts$ResponseCode[] values = Consts$ResponseCode.values();
        if (ordinal >= 0 && ordinal < values.length) {
            return values[ordinal];
        }
        return RESULT_ERROR;
    }


}
