package com.privemex.tdfull2.gui;

/**
 * On restore, Ads shows the banner and ViewHidden hides the outer switcher.
 */
public enum MasterViewSwitcher$ViewType
{
    Ads,
    Adless,
    ViewHidden,
    InnerHidden
}
