/*
 * Handles the buy button of an unlocked tower's attribute tile. It asks ShopModel to raise that
 * attribute to the stored level and rebuilds the menu on success, or shows a Cannot Afford dialog
 * when the call returns false.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeTower;

final class TowerBuyListener implements View.OnClickListener {
    final ShopPresentation outer;
    final ShopItemTypeTower tower;
    final TowerType type;
    /**
     * The level to buy, one above the level shown when the menu was built.
     */
    final int index;
    
    TowerBuyListener(ShopPresentation outer, ShopItemTypeTower type, TowerType workingType, int nextLevel) {
        super();
        this.outer = outer;
        tower = type;
        this.type = workingType;
        index = nextLevel;
    }

    @Override
    public final void onClick(View v) {
        if (ShopModel.upgradeTower(tower, type, index)) {
            // Refresh the shop.
            outer.populateMenu();
        } else {
            // Can't afford.
            DialogBuilder builder = new DialogBuilder(outer.shopActivity);
            builder.setMessage("You do not have enough coins to buy this item. Earn more coins by playing the game.");
            builder.setTitle("Cannot Afford");
            builder.setPositiveButton("OK", null);
            builder.getDialog().show();
        }
    }
}
