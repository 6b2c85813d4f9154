/*
 * Computes HUD row positions from the game height and the small digit font's metrics. With a
 * height of 480 and a zero height of 12, firstRowY is 448 and secondRowY 436; rowHeight is three
 * digit widths plus 10.
 */
package app.gameplay;

public final class HudLayout
{
    private final int backgroundColor = 0xff000000;
    final float firstRowY;
    final float secondRowY;
    final float rowHeight;

    public HudLayout()
    {
        float f = Engine.settings.gameHeight;
        float f1 = Engine.smallDigitFont.getZeroHeight();
        float f2 = Engine.smallDigitFont.getZeroWidth();
        firstRowY = (f - 20F) - f1;
        secondRowY = firstRowY - f1;
        rowHeight = 3F * f2 + 10F;
    }
}
