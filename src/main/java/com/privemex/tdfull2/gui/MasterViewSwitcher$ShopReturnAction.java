package com.privemex.tdfull2.gui;

public enum MasterViewSwitcher$ShopReturnAction
    {
    /**
     * START_GAME uses shop request code 4; the other value uses 3.
     */
    RETURN_TO_CAMPAIGN_FIND_RECOMMENDED, START_GAME
    }
