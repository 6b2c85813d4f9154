package com.privemex.tdfull2.billing;

public enum PurchaseSettingsDatabase$OrderProperty {
    Item,
    OrderDate,
    MarketOrderId,
    ResponseCode
}
