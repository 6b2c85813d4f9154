/*
 * Keeps a snapshot of a gold or lives tile's prices, texts, buy and sell listeners and flags,
 * taken when populateMenu binds the tile. When the tile is tapped it replays them into
 * ShopPresentation.showDetails, which highlights the tile and fills the details panel.
 */
package app.gameplay;

import android.view.View;
import android.widget.FrameLayout;

final class OtherItemClickListener implements View.OnClickListener {
    final ShopPresentation outer;
    final int buyCost;
    final int sellCost;
    final FrameLayout layout;
    final String title;
    final String description;
    final String currentValue;
    final String nextValue;
    final View.OnClickListener buyListener;
    final View.OnClickListener sellListener;
    final boolean fullyUpgraded;
    /**
     * Passed unchanged as showDetails' disableSellButton; bindOtherItem sets it when the item's
     * level is 0.
     */
    final boolean sellDisabled;
    
    OtherItemClickListener(ShopPresentation outer, int buyCost, int sellCost,
    		FrameLayout layout, String title, String description,
    		String currentValue, String nextValue,
    		View.OnClickListener buyListener,
			View.OnClickListener sellListener, boolean fullyUpgraded,
            boolean sellDisabled) {
        super();
        this.outer = outer;
        this.buyCost = buyCost;
        this.sellCost = sellCost;
        this.layout = layout;
        this.title = title;
        this.description = description;
        this.currentValue = currentValue;
        this.nextValue = nextValue;
        this.buyListener = buyListener;
        this.sellListener = sellListener;
        this.fullyUpgraded = fullyUpgraded;
        this.sellDisabled = sellDisabled;
    }

    @Override
    public final void onClick(View v) {
        // Nothing is re-read here, so the panel shows the state as of the last populateMenu, which
        // rebuilds these listeners after a successful buy and after each sell.
        outer.showDetails(buyCost, sellCost, layout, title, description,
        		currentValue, nextValue, buyListener, sellListener,
        		fullyUpgraded, sellDisabled);
    }
}
