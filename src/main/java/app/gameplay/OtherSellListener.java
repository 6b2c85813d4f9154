/*
 * Handles the sell button for a gold or lives item by lowering its stored level by one and then
 * rebuilding the shop menu.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeOther;

final class OtherSellListener implements View.OnClickListener {
    final ShopPresentation outer;
    final ShopItemTypeOther item;
    
    OtherSellListener(ShopPresentation outer, ShopItemTypeOther type) {
        super();
        this.outer = outer;
        item = type;
    }

    @Override
    public final void onClick(View v) {
        ShopItemTypeOther shopItem = item;
        int itemLevel = ShopModel.getOtherLevel(shopItem);
        // At level 0 no sound plays and nothing is charged or changed, but the menu is still
        // rebuilt.
        if (0 < itemLevel) {
        	ButtonSounds.play(ButtonSounds.SELL);
            ShopModel.spendDiamonds(ShopModel.getOtherCost(shopItem, itemLevel));
            ShopModel.setOtherLevel(shopItem, itemLevel - 1);
        }
        outer.populateMenu();
    }
}
