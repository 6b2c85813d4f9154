package app.gameplay;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/** Walks view trees to set typefaces and click listeners, or to unbind them. */
public final class FontApplier {

    private FontApplier() {
    }

    /** Sets the typeface on every TextView in the tree, buttons included. */
    public static void apply(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                apply((ViewGroup) child, typeface);
            }
        }
    }

    /**
     * Unbinds the tree so its bitmaps can be freed: drawables lose their callbacks, images are
     * cleared and children are removed.
     */
    public static void apply(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            unbind(child);
            if (child instanceof ViewGroup) {
                apply((ViewGroup) child);
            }
        }
        unbind(group);
        if (!(group instanceof AdapterView)) {
            group.removeAllViews();
        }
    }

    private static void unbind(View view) {
        final Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    /** The theme already styles the views. */
    public static void applyStyle(ViewGroup group) {
    }

    /** Sets the listener on every clickable view in the tree; lists take item listeners instead. */
    public static void setOnClickListeners(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child.isClickable() && !(child instanceof AdapterView)) {
                child.setOnClickListener(listener);
            }
            if (child instanceof ViewGroup) {
                setOnClickListeners((ViewGroup) child, listener);
            }
        }
    }
}
