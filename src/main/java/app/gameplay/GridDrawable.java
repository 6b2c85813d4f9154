/*
 * Draws a MeshBuffer with an optional texture, tint, texture-matrix offset and scale, and an extra
 * x/y scale, using fixed-function GL state. Setters store fields that draw() reads, and reset()
 * restores the defaults so a pooled instance starts clean. draw() changes the texture matrix, the
 * modelview and the current colour, then puts each back to identity or white so the next drawable
 * starts from that state. setGrid must be called before draw(), because draw() uses the grid
 * without checking it.
 */
package app.gameplay;

import javax.microedition.khronos.opengles.GL10;

/** Draws a grid mesh, optionally textured. */
public class GridDrawable extends Drawable2 {

    /** The color of the lines. */
    private int color;

    private Texture texture;
    
    private MeshBuffer grid;

    private float alpha3;

    /** Texture matrix offset and scale. */
    private float offsetX, offsetY, gridScale;
    
    private float scaleX, scaleY;
    
    public GridDrawable() {
        this.color = 0xffffffff;
        this.alpha3 = 1f;
        this.texture = null;
        this.grid = null;
        this.offsetX = offsetY = 0;
        this.gridScale = 1f;
        this.scaleX = scaleY = 1f;
    }

    @Override
    public final void reset() {
        
        super.reset();
        this.color   = 0xffffffff;
        this.alpha3  = 1f;
        this.texture = null;
        this.grid    = null;
        this.offsetX = offsetY = 0;
        this.gridScale = 1f;
        this.scaleX = scaleY = 1f;
    }

    @Override
    public final void resetType() {
        this.drawType = 564123;
    }

    /** Grid must be set before calling draw(). */
    public final void setGrid(MeshBuffer grid) {
        Assertions.assertMessage( grid != null, "null grid");
        this.grid = grid;
    }

    /** Sets a large fixed scale of 25 in both directions. */
    public final void setLargeScale() {
        this.scaleY = this.scaleX = 25f;
    }

    /** Sets the horizontal scale; the vertical scale is set to 3. */
    public final void setScaleX( float scaleX) {
        this.scaleX = scaleX;
        // Any horizontal scale also sets the vertical scale to 3, so setScaleX(2) stretches by 2
        // across and by 3 down.
        this.scaleY = 3f;
    }
    
    /** Reduce brightness of a texture. */
    public final void setDimmed() {
        this.alpha3 = 0.6f;
        if (this.grid != null) {
            if (this.grid.isColorsEnabled()) {
                // The check only runs once a grid is set; calling this before setGrid skips it.
                throw new IllegalStateException("The grid has colors so setting the 'global' color for the grid won't have any effect");
            }
        }
            
    }

    /** Tint during the draw() call. */
    public final void setColor(final int color) {
        this.color = color;
        if (this.grid != null) {
            if (this.grid.isColorsEnabled()) {
                throw new IllegalStateException("The grid has colors so setting the 'global' color for the grid won't have any effect");
            }
        }
    }

    @Override
    public final void draw(float x, float y, final float scale, final float scale2, final float scale3) {

        ThreadAssertions.assertSurfaceThread();
        
        final GL10 gl = GLState.getGL();

        final boolean texturing = this.texture != null;

        if (texturing) {
            Assertions.assertObject(this.texture.isLoaded(), "Texture not defined, the texture must have been flushed after inserting this item on a queue", this.texture);
        }

        if (texturing) {
            Assertions.assertObject(this.texture.loaded, "Texture not loaded", this.texture);
        }
        
        // The texture matrix is only touched when the offset or gridScale differ from the defaults
        // set in reset().
        final boolean matrixNeeded = this.offsetX != 0 || this.offsetY != 0 || this.gridScale != 1f;

        final int current = drawType;
        
        MeshBuffer.enableClientStates(texturing);
        
        if (matrixNeeded) {
            final int target = GL10.GL_TEXTURE;
            gl.glMatrixMode(target);
            gl.glLoadIdentity();
            // The scale is applied before the translate, so each texture coordinate t becomes
            // gridScale*(t+offset); for example gridScale 2 with offsetX 0.5 maps u=0 to 1.
            gl.glScalef( gridScale, gridScale, 0);
            gl.glTranslatef( offsetX, offsetY, 0);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }
        
        if (texturing) {
            // The mip level comes from the combined scale*scale2; a texture with one level always
            // binds name[0].
            int level = texture.mipmapLevels > 1 ? texture.mipLevelFor( scale*scale2) : 0;
            GLState.bindTexture( texture.name[ level]);
        }

        final float scale4 = Drawable2.scale;
        final boolean colorScale = scale4 != 1;
        final boolean colorChange = this.alpha3 < 1f || this.color != 0xffffffff || colorScale;
        // RGB is multiplied by alpha3 and the global Drawable2.scale, while alpha is alpha3 alone;
        // for example color 0xff808080 with alpha3 0.6 gives about 0.30 per channel.
        if (colorChange) gl.glColor4f( this.alpha3*scale4*((this.color >> 16) & 0xff) / 255f, 
                this.alpha3*scale4*(( this.color >>  8) & 255) / 255f,
                scale4*this.alpha3*( this.color & 255)  / 255f,
                this.alpha3);
        
        final boolean move = (x != 0 || y != 0 || scale != 1);
        
        if (move) {
            // The offset is multiplied by scale before glScalef, so x and y are given in unscaled
            // units.
            gl.glTranslatef(x*scale, y*scale, 0);
            gl.glScalef( scale, scale, 1);
        }
        
        if ( this.scaleX != 1f || this.scaleY != 1f) {
            gl.glScalef(this.scaleX, this.scaleY, 1);
        }
        
        this.grid.draw(gl, texturing);
        
        if (matrixNeeded) {
            final int target = GL10.GL_TEXTURE;
            gl.glMatrixMode(target);
            gl.glLoadIdentity();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }

        // Resets the modelview to identity, not to an earlier matrix, whenever a translate or
        // scale was applied.
        if (move || this.scaleX != 1f || this.scaleY != 1f) {
            gl.glLoadIdentity();
        }

        /** Reset color state. */
        if (colorChange) gl.glColor4f( 1, 1, 1, 1);
    }

}
