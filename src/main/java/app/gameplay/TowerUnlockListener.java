/*
 * Handles the buy button of a locked tower's unlock tile. A successful ShopModel.unlockTower
 * rebuilds the menu, which then gives the tower's tiles upgrade listeners instead of unlock
 * panels; a false result shows a Cannot Afford dialog.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.privemex.tdfull2.resources.ShopModel;

final class TowerUnlockListener implements View.OnClickListener {
    final ShopPresentation outer;
    final TowerType type;
    
    TowerUnlockListener(ShopPresentation outer, TowerType type) {
        super();
        this.outer = outer;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        if (ShopModel.unlockTower(type)) {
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
