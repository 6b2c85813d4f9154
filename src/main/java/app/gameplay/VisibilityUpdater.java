/*
 * Runs on the GL thread for a deferred slot, showing the GL surface if the ads-loaded flag is set
 * at that moment and otherwise hiding it while keeping its layout space.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.gui.MasterViewSwitcher;

final class VisibilityUpdater implements Runnable
{
	final ViewSlot owner;
	
	VisibilityUpdater(final ViewSlot slot)
	{
		this.owner = slot;
	}
	@Override
	public final void run()
	{
		MasterViewSwitcher.getGlSurface(this.owner.switcher).setVisibility(MasterViewSwitcher.isAdsLoaded(this.owner.switcher) ? View.VISIBLE : View.INVISIBLE);
	}
}
