/*
 * Keeps a tower attribute tile's prices, texts, listeners and flags as of the last populateMenu.
 * When the tile is tapped it replays them into ShopPresentation.showDetails.
 */
package app.gameplay;

import android.view.View;
import android.widget.FrameLayout;

final class TowerItemClickListener implements View.OnClickListener {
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
     * Stores the constructor's disableSellButton as given. populateMenu passes its disableSell,
     * which is true when the sell button should be active, so onClick negates it before calling
     * showDetails.
     */
    final boolean sellEnabled;
    
    TowerItemClickListener(ShopPresentation outer, int buyCost, int sellCost,
    		FrameLayout layout, String title, String description,
    		String currentValue, String nextValue,
    		View.OnClickListener buyListener,
			View.OnClickListener sellListener, boolean fullyUpgraded,
            boolean disableSellButton) {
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
        sellEnabled = disableSellButton;
    }

    @Override
    public final void onClick(View v) {
        outer.showDetails(buyCost, sellCost, layout, title, description,
        		currentValue, nextValue, buyListener, sellListener,
        		fullyUpgraded, !sellEnabled);
    }
}
