/*
 * Holds billing constants: a sentinel request id and two enums whose fromOrdinal methods turn
 * integer codes into constants, falling back to a default when the integer is out of range.
 */
package com.privemex.tdfull2.billing;

public final class Consts {

    /**
     * Minus one, the same value the billing service uses as its default request id.
     */
    public static long noRequestId = -1L;

    public enum PurchaseState {

        PURCHASED, // 0
        CANCELED, // 1
        REFUNDED, // 2
        PROCESSING; // 3

        /**
         * Maps a stored or received integer to a state by position, so the constant order must
         * stay fixed; for example -1, the default for an unsaved state, gives PROCESSING.
         */
        public static PurchaseState fromOrdinal(int ordinal) {
            PurchaseState[] values = PurchaseState.values();
            if (ordinal >= 0 && ordinal < values.length) {
                return values[ordinal];
            }
            return PROCESSING;
        }



    }

    /**
     * Possible response codes returned by Android Market.
     */
    public enum ResponseCode {
        RESULT_OK, // 0
        RESULT_USER_CANCELED, // 1
        RESULT_SERVICE_UNAVAILABLE, // 2
        RESULT_BILLING_UNAVAILABLE, // 3
        RESULT_ITEM_UNAVAILABLE, // 4
        RESULT_DEVELOPER_ERROR, // 5
        RESULT_ERROR; // 6

        /**
         * Any code outside 0 to 6, such as 7, becomes RESULT_ERROR.
         */
        public static ResponseCode fromOrdinal(int ordinal) {
            ResponseCode[] values = ResponseCode.values();
            if (ordinal >= 0 && ordinal < values.length) {
                return values[ordinal];
            }
            return RESULT_ERROR;
        }


    }
}
