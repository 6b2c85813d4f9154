/*
 * Selects a locked tower tile or the Boost unlock tile. It replays the tile's unlock headline,
 * prices and listeners into ShopPresentation.showDetails with no current or next values, so the
 * value table is hidden.
 */
package app.gameplay;

import android.view.View;
import android.widget.FrameLayout;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

final class TowerUnlockPanelListener implements View.OnClickListener {
    final ShopPresentation outer;
    final int buyCost;
    final int sellCost;
    final FrameLayout layout;
    final String title;
    final String description;
    final View.OnClickListener buyListener;
    final View.OnClickListener sellListener;
    final TowerType type;
    
    TowerUnlockPanelListener(ShopPresentation outer, int buyCost, int sellcost,
    		FrameLayout layout, String title, String description,
    		View.OnClickListener buyListener,
			View.OnClickListener sellListener,
			TowerType type) {
        super();
        this.outer = outer;
        this.buyCost = buyCost;
        sellCost = sellcost;
        this.layout = layout;
        this.title = title;
        this.description = description;
        this.buyListener = buyListener;
        this.sellListener = sellListener;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        // Unlock state is read at click time, not stored. Being unlocked is shown as fully
        // upgraded, and a sell cost of -1 disables the sell button.
        outer.showDetails(buyCost, sellCost, layout, title, description, null,
        		null, buyListener, sellListener,
        		ProgressStore.isTowerUnlocked(type), sellCost == -1);
    }
}
