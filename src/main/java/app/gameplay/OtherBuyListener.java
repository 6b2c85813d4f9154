/*
 * Handles the buy button for a gold or lives item. It asks ShopModel to buy the next level and, on
 * success, rebuilds the shop menu; when the call returns false it shows a Cannot Afford dialog.
 */
package app.gameplay;

import android.view.View;

import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.resources.ShopModel.ShopItemTypeOther;

final class OtherBuyListener implements View.OnClickListener {
    final ShopPresentation outer;
    final ShopItemTypeOther item;
    final int index;
    
    OtherBuyListener(ShopPresentation outer, ShopItemTypeOther type, int level) {
        super();
        this.outer = outer;
        item = type;
        index = level;
    }

    @Override
    public final void onClick(View v) {
        // index holds the level shown when the menu was built, so the purchase asks for the next
        // one; for example, a tile at level 2 buys level 3.
        if (ShopModel.buyOtherItem(item, index + 1)) {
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
