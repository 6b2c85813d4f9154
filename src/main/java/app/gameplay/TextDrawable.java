/*
 * Draws a string by mapping each char through BitmapFont.charIndex to a glyph texture and drawing
 * it with one reused Sprite. A first pass sums the glyph widths to place the start point for the
 * alignment, and a second pass draws each glyph and advances by its scaled width. Nothing is drawn
 * while the text is hidden.
 */
package app.gameplay;

import android.graphics.Paint;

/** A drawable that renders a string of text, mapping chars to glyph bitmaps. */
public class TextDrawable extends Drawable2 {

    private String text;

    private Texture[] glyphs;

    private int color;
    private final Sprite sprite;
    private Paint.Align align;
    private boolean visible;

    /** The scale to display the bitmap at. */
    private float scale2;

    public TextDrawable() {
        this.sprite = new Sprite();
        reset();
    }

    @Override
    public final void reset() {
        super.reset();
        color = 0xffffffff;
        scale2 = 1f;
        align = Paint.Align.LEFT;
        visible = true;
    }

    public final void setText( String text, Texture[] glyphs) {
        this.text = text;
        this.glyphs = glyphs;
    }

    public final void hide() {
        // hide() and setVisible(false) do the same thing; reset() makes the text visible again.
        this.visible = false;
    }

    public final void setAlign( final Paint.Align align) {
        this.align = align;
    }

    public final void setColor( final int color) {
        this.color = color;
    }

    public final void setSmall() {
        this.scale2 = 0.75f;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    @Override
    public final void draw(float x, final float y, final float scale, final float scale2, final float scale3) {
        ThreadAssertions.assertSurfaceThread();

        Assertions.assertTrue( glyphs != null);
        
        if (!visible) {
            return;
        }

        // visible is always true at this point, so pixel snapping is always on.
        sprite.setPixelSnap( visible);
        sprite.setColor( color);
        // The field scale2 is the glyph scale; the draw() parameter with the same name is the
        // screen factor passed on to Sprite.
        sprite.setScale(this.scale2);

        int width = 0;

        for (int i = 0; i < text.length(); i++) {
            int index = BitmapFont.charIndex( text.charAt(i));
            
            final Texture glyph = glyphs[index];
            width += glyph.widthInModel;
        }

        // Determine left/right offset.
        float offsetX;

        switch ( align) {

            case CENTER:
                // For example, glyphs 10 and 12 wide at scale 0.75 give a width of 22 and an
                // offset of -8.25.
                offsetX = -this.scale2*width/2f;
                break;

            case LEFT:
                offsetX = 0;
                break;

            case RIGHT:
                offsetX = -this.scale2*width;
                break;

            default:
                offsetX = 0;
        }

        for (int i = 0; i < text.length(); i++) {

            final int index = BitmapFont.charIndex(text.charAt(i)); 
                        
            final Texture glyph = glyphs[index];

            this.sprite.setTexture( glyph);
            this.sprite.draw(
                    x + offsetX + this.scale2 * 0f, y, 
                    scale, scale2, scale3);
            // Continuing that example, the second glyph starts 7.5 units to the right of the
            // first.
            offsetX += this.scale2*glyph.widthInModel;
        }

    }
}
