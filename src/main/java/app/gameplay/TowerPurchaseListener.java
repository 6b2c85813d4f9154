/*
 * Serves as the sell button of an unlock tile: it lowers the tower's attribute through
 * ShopModel.downgradeTower and rebuilds the menu.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;

final class TowerPurchaseListener implements View.OnClickListener {
    final ShopPresentation outer;
    final ShopItemTypeTower tower;
    final TowerType type;
    
    TowerPurchaseListener(ShopPresentation outer, ShopItemTypeTower attr, TowerType type) {
        super();
        this.outer = outer;
        // attr is null when this is built for the Boost tile.
        this.tower = attr;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        ShopModel.downgradeTower(tower, type);
        outer.populateMenu();
    }
}
