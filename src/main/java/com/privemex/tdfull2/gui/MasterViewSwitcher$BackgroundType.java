package com.privemex.tdfull2.gui;

/**
 * The background for the current view.
 */
public enum MasterViewSwitcher$BackgroundType
{
    /**
     * With Color, the slot value is an ARGB colour.
     */
    Color,
    /**
     * With Image, the slot value is a resource id.
     */
    Image,
    KeepLast //Keep the same as the previous one
}
