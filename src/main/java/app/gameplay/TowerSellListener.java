/*
 * Handles the sell button of an unlocked tower's attribute tile by calling
 * ShopModel.downgradeTower for it, then rebuilding the shop menu.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;

final class TowerSellListener implements View.OnClickListener {
    final ShopPresentation outer;
    final ShopItemTypeTower tower;
    final TowerType type;
    
    TowerSellListener(ShopPresentation outer, ShopItemTypeTower type,
    		TowerType workingType) {
        super();
        this.outer = outer;
        tower = type;
        this.type = workingType;
    }

    @Override
    public final void onClick(View v) {
        ShopModel.downgradeTower(tower, type);
        // The menu is rebuilt whatever the downgrade did, because no result is checked.
        outer.populateMenu();
    }
}
