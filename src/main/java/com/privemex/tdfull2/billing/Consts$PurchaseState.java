package com.privemex.tdfull2.billing;

public enum Consts$PurchaseState {

    PURCHASED, // 0
    CANCELED, // 1
    REFUNDED, // 2
    PROCESSING; // 3

    public static Consts$PurchaseState fromOrdinal(int ordinal) {
        Consts$PurchaseState[] values = Consts$PurchaseState.values();
        if (ordinal >= 0 && ordinal < values.length) {
            return values[ordinal];
        }
        return PROCESSING;
    }



}
