/*
 * Applies the online minReload property, given in seconds, to the ad handler's minimum reload
 * interval in milliseconds.
 */
package app.gameplay;

import dk.lantevik.ads.LargeAdViewHandler;

public final class LargeAdConfigListener implements PropertiesListener {
    final LargeAdViewHandler handler;

    public LargeAdConfigListener(LargeAdViewHandler largeAdViewHandler) {
        this.handler = largeAdViewHandler;
    }

    @Override
    public final void onPropertiesLoaded(OnlineProperties onlineProperties) {
        // Clamped to at least 15 s: a value of 30 gives 30000 ms, and a value of 5 gives 15000 ms.
        this.handler.minReloadMillis = Math.max(15, onlineProperties.getIntPropertyWithDefault("minReload", 15)) * 1000;
    }
}
