package app.gameplay;

import android.graphics.Typeface;

/** An activity that hands out the game's typefaces. */
public interface FontProvider {
    Typeface getTypeface();

    Typeface getSecondaryTypeface();
}
