/*
 * Fills a map from the three SKU constants in Utils to DiamondPack objects built with 5000, 50000
 * and 500000.
 */
package com.privemex.tdfull2.billing;

import app.gameplay.DiamondPack;
import app.gameplay.Utils;

import java.util.HashMap;

public final class Catalog$1 extends HashMap {

    public Catalog$1() {
        put(Utils.SKU_ONE, new DiamondPack(5000));
        put(Utils.SKU_TWO, new DiamondPack(50000));
        put(Utils.SKU_THREE, new DiamondPack(500000));
    }

}
