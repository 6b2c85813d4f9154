package app.gameplay;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import dk.lantevik.views.PotionButton;

/**
 * Tints the potion button background orange while it has focus. The tinted drawable is held by the
 * button, and multiplying it by white on focus loss gives back the original colors.
 */
public final class PotionFocusListener implements View.OnFocusChangeListener {
    final PotionButton potionButton;

    public PotionFocusListener(PotionButton potionButton) {
        this.potionButton = potionButton;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Drawable background = PotionButton.setFocusDrawable(potionButton, potionButton.getBackground());
            background.setColorFilter(0xffff9600, PorterDuff.Mode.MULTIPLY);
        } else {
            Drawable background = PotionButton.getFocusDrawable(potionButton);
            if (background != null) {
                background.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
            }
        }
    }
}
