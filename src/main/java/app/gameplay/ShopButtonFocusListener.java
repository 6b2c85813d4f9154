/*
 * Tints the shop button's background with a MULTIPLY colour filter while the button is focused.
 * When focus leaves, it multiplies by opaque white instead, which leaves the colours unchanged.
 */
package app.gameplay;

import android.graphics.PorterDuff;
import android.view.View;

import com.privemex.tdfull2.gui.shop.ShopButton;

public final class ShopButtonFocusListener implements View.OnFocusChangeListener {
    final ShopButton shopButton;

    public ShopButtonFocusListener(ShopButton shopButton) {
        this.shopButton = shopButton;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            shopButton.getBackground().setColorFilter(0xffff9600,
                    PorterDuff.Mode.MULTIPLY);
        } else {
            shopButton.getBackground().setColorFilter(0xffffffff,
                    PorterDuff.Mode.MULTIPLY);
        }
    }
}
