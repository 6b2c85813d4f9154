package com.privemex.tdfull2.billing;

public final class Consts {

    public static long noRequestId = -1L;


}
