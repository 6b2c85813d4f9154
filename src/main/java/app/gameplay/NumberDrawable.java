/*
 * Draws an integer by splitting it into decimal digits and drawing one sprite per glyph from a
 * texture array, with an optional sign, decimal mark and two suffix glyphs. The texture array uses
 * indices 0–9 for digits, 10 for minus, 12 for plus, 13 for the decimal mark, and 14 and 15 for
 * the suffix pieces. draw() first measures the total width to find the start point for the chosen
 * alignment, then walks left to right and advances posX by each glyph's scaled width. One internal
 * Sprite is reconfigured for every glyph.
 */
package app.gameplay;

import android.graphics.Paint;

/** A drawable for showing some digits + decoration. */
public class NumberDrawable extends Drawable2 {

    private int color;

    private int number;

    private Texture[] textures;
    
    private final Sprite sprite;
    
    /** The scale to display the bitmap at.  */
    private float scale;

    private final int[] digits;

    private Paint.Align align;

    /** Every digit takes the same width, centered within it. */
    private boolean fixedWidth;

    /** Width of one digit when fixedWidth is set. */
    private float digitWidth;

    /** If true will place plus sign in front of positive values. */
    private boolean forceSign;

    private boolean showDecimal;

    private boolean showPercent;

    /** Minimum number of digits, using leading zeroes to fill if needed. */
    private int minDigits;

    private boolean pixelSnap;

    public NumberDrawable() {
        // Ten slots hold every digit of a positive int.
        this.digits = new int[10];
        this.sprite = new Sprite();
        // The defaults come from reset(), which the pool also calls on release.
        reset();
    }

    @Override
    public final void reset() {
        super.reset();
        minDigits = 0;
        color = 0xffffffff;
        scale = 1f;
        fixedWidth = false;
        forceSign = false;
        align = Paint.Align.LEFT;
        showDecimal = false;
        showPercent = false;
        pixelSnap = true;
    }

    public final void setDigits( int number, final Texture[] textures, final float digitWidth) {
        this.number = number;
        this.textures = textures;
        this.digitWidth = digitWidth;
    }

    public final void setForceSign( final boolean forceSign) {
        this.forceSign = forceSign;
    }

    public final void setPixelSnap( final boolean pixelSnap) {
        this.pixelSnap = pixelSnap;
    }

    public final void showDecimal() {
        this.showDecimal = true;
    }

    public final void setShowSuffix( final boolean showPercent) {
        this.showPercent = showPercent;
    }

    public final void setAlign( final Paint.Align align) {
        this.align = align;
    }

    public final void setColor( final int color) {
        this.color = color;
    }

    public final void setScale( final float scale) {
        this.scale = scale;
    }
    
    /** call setScale() if needed */
    @Override
    public final void draw(final float x, final float y, float scale, float scale2, float scale3) {
        
        ThreadAssertions.assertSurfaceThread();

        Assertions.assertTrue(textures != null);
        
        sprite.setPixelSnap(pixelSnap);
        sprite.setColor(color);
        sprite.setScale(this.scale);

        final boolean negative = number < 0;

        // The sign is kept in negative and the digits come from the magnitude; for example -42
        // gives digits[0]=2, digits[1]=4 and i=2.
        int argh = MathUtils.abs(number);

        final int[] digits = this.digits;

        // Break down into digits, least significant first.
        int i = 0;

        // The do loop runs at least once, so zero yields the single digit 0.
        do {
            final int digit = argh % 10;
            
            argh = argh / 10;
            
            digits[i++] = digit;
        }
        while (argh > 0 && i < digits.length);

        Assertions.assertMessage( argh == 0, "Not enough digit space for all numbers, number was");

        // A -1 marks the end when the array is not full; later code only reads indices below i.
        if (i < digits.length)
            digits[i] = -1;

        // Ensure min digits.
        if (minDigits > 0) {
            // Pads with zeroes up to minDigits; for example 7 with minDigits 3 becomes 007 and
            // i=3.
            while (i < minDigits)
                digits[i++] = 0;
            i = minDigits;
        }

        int textureIndex;

        final Texture negTex = textures[10];
        final Texture plusTex = textures[12];

        // Compute width
        float w;

        if (fixedWidth) {
            
            // In fixed-width mode only the minus sign is added to the digit cells, not a forced
            // plus.
            w = (digitWidth * i) + (negative ? negTex.widthInModel : 0);
        }
        else {
            
            int width = 0;

            for (int j = 0; j < i; j++) {

                textureIndex = digits[j];
                
                final Texture tex = this.textures[ textureIndex];
                width += tex.widthInModel;
            }

            w = width;

            if (negative)
                w += negTex.widthInModel;

            if ( this.forceSign && !negative)
                w += plusTex.widthInModel;
        }

        if (showDecimal)
            w += textures[13].widthInModel;

        // Both suffix glyphs are counted, since 14 is drawn before the sign and 15 after the
        // digits.
        if (showPercent)
            w += textures[14].widthInModel + textures[15].widthInModel;

        // Adjust origin
        final float halfW = w / 2f;
        float posX = 0;

        // Shifts are in this.scale units, matching how posX advances below; for example RIGHT with
        // w=30 and scale 2 starts at -60.
        switch (align) {

            case CENTER:
                posX -= this.scale*halfW;
                break;

            case LEFT:
                break;

            case RIGHT:
                posX -= this.scale*w;
                break;
        }

        if (this.showPercent) {

            final Texture percentTex = this.textures[14];
            this.sprite.setTexture( percentTex);
            // posX+x is in model units; Sprite.draw then multiplies it by the frame scale.
            this.sprite.draw(posX + x, y, scale, scale2, scale3);
            posX += this.scale *percentTex.widthInModel;
        }

        // Draw sign
        if (negative) {
            this.sprite.setTexture( negTex);
            this.sprite.draw(posX + x, y, scale, scale2, scale3);
            posX += this.scale * negTex.widthInModel;
        }
        else if (this.forceSign) {
            sprite.setTexture( plusTex);
            sprite.draw(posX + x, y, scale, scale2, scale3);
            posX += this.scale * plusTex.widthInModel;
        }

        // Draw numbers, most significant first.
        for (int j = (i - 1); j >= 0; j--) {

            textureIndex = digits[j];
            final Texture tex = textures[textureIndex];
            // Centres a narrower glyph within its cell: digitWidth 10 and a glyph 6 wide give an
            // offset of 2.
            final int offset = fixedWidth ? (int) (digitWidth - tex.widthInModel) / 2 : 0;
            this.sprite.setTexture( tex);
            this.sprite.draw(posX + x + this.scale*offset, y, scale, scale2, scale3);
            // Fixed cells advance by digitWidth without this.scale, while other glyphs advance by
            // their scaled width.
            posX += fixedWidth ? digitWidth : this.scale* tex.widthInModel;
        }

        // Draw decimal
        if (showDecimal) {
            final Texture decimalTex = this.textures[13];
            this.sprite.setTexture(decimalTex);
            this.sprite.draw(posX + x, y, scale, scale2, scale3);
            posX += this.scale* decimalTex.widthInModel;
        }

        // Draw suffix
        if (showPercent) {

            final Texture percentTex = this.textures[15];
            this.sprite.setTexture( percentTex);
            this.sprite.draw(posX + x, y,  scale, scale2, scale3);
            posX += this.scale* percentTex.widthInModel;
        }

    }
}
