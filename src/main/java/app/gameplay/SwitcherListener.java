/*
 * Event listener that asks the switcher to maybe show an interstitial whenever anything opens,
 * whatever the id; close events are ignored.
 */
package app.gameplay;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

public final class SwitcherListener implements IntEventListener {
    final MasterViewSwitcher switcher;

    public SwitcherListener(final MasterViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onOpen(final int id) {
        switcher.maybeShowInterstitialOnResume();
    }

    @Override
    public void onClose(final int id) {
    }
}
