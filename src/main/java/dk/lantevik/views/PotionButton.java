/*
 * Button that installs a PotionFocusListener, holding this button, from every constructor. It
 * carries a drawable that the listener can read and replace through the static accessors.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import app.gameplay.PotionFocusListener;

/**
 * Button whose focus changes are handled by a {@link PotionFocusListener},
 * holding a drawable for that listener.
 */
public class PotionButton extends Button {
    /**
     * Null until setFocusDrawable is called.
     */
    private Drawable focusDrawable;

    public static Drawable getFocusDrawable(final PotionButton potionButton) {
        return potionButton.focusDrawable;
    }

    /**
     * Returns the drawable it was given, so a caller can assign and use it in one expression.
     */
    public static Drawable setFocusDrawable(final PotionButton potionButton, final Drawable focusDrawable) {
        potionButton.focusDrawable = focusDrawable;
        return focusDrawable;
    }

    public PotionButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public PotionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public PotionButton(final Context context) {
        super(context);
        initListeners();
    }

    private void initListeners() {
        setOnFocusChangeListener(new PotionFocusListener(this));
    }


}
