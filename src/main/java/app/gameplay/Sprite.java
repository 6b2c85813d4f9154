/*
 * Draws one texture as a quad at a position, with optional centring, pixel snapping, tint,
 * opacity, rotation about an origin, flips and scale. draw() checks the texture, sets the current
 * colour, picks a mip level, then either draws directly in screen space with the draw-texture
 * extension or transforms and draws the texture's grid. The grid path resets the modelview to
 * identity afterwards, and draw() resets the colour to white when it changed it. Any
 * NullPointerException is rewrapped with a note saying which of the settings, texture, grid and GL
 * context were null.
 */
package app.gameplay;


import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

/** A drawable that displays a bitmap. */
public class Sprite extends Drawable2 {

    /** The bitmap to display. */
    protected Texture texture;

    /**
     * alpha2 is the opacity; originX and originY are the rotation pivot as fractions of the drawn
     * size, 0.5 by default.
     */
    protected float alpha2, originX, originY;

    /**
     * If true, this image is centered on x-y location, otherwise x-y is the top left
     * position of the image. 
     */
    protected boolean centered;
    
    /** If true, invert the image horizontally. */
    protected boolean horzFlip;

    /** If true, invert the image vertically. */
    protected boolean vertFlip;

    /** Pixel snapping, to ensure bitmap does not start between pixels. */
    private boolean pixelSnap;

    /** Scale of the image. One is a 1-1 scale. */
    protected float scaleX, scaleY;

    private int color;

    /** The rotation in degrees. */
    private float rotation;

    public Sprite() {
        reset();
    }

    @Override
    public final void reset() {
        super.reset();
        texture = null;
        scaleX = scaleY = 1;
        originX = originY = 0.5f;
        alpha2 = 1f;
        centered = false;
        horzFlip = vertFlip = false;
        rotation = 0f;
        color = 0xffffffff;
        pixelSnap = false;
    }

    public final void setColor(final int color) {
        this.color = color;
    }

    /** Set rotation in radians. */
    public final void setRotationRadians( final float angle ) {
        // 57.29578 is degrees per radian, so π/2 becomes 90.
        this.rotation = 57.29578f * angle;
    }

    /** Rotation in degrees. */
    public final void setRotation( final float angle ) {
        this.rotation = angle;
    }

    /** If true, during the draw() call, the coordinates will be snapped down to whole pixels. */
    public final void setPixelSnap( final boolean snap) {
        this.pixelSnap = snap;
    }

    /**
     * Controls whether the image is centered on x-y location, otherwise x-y is the top left
     * position of the image.
     */
    public final void setCentered(final boolean b) {
        this.centered = b;
    }

    /**
     * Defines the (0-1,0-1) point relative to the bitmap that is used
     * as the center point of rotation.
     */
    public final void setOrigin(final float x, final float y) {
        this.originX = x;
        this.originY = y;
    }

    /** Set opacity / alpha. */
    public final Sprite setOpacity( final float alpha) {
        this.alpha2 = alpha;
        return this;
    }

    /** Call setScale() if needed. */
    @Override
    public final void draw(float x, float y, final float scale, final float scale2, final float scale3) {
        
        ThreadAssertions.assertSurfaceThread();
        
        final GL10 gl = GLState.getGL();
        
        // A local copy, so all checks and the error report use the same texture reference.
        final Texture texture = this.texture;
        
        try {

            if ( gl == null)
                return;

            Assertions.assertObject(texture.isLoaded(), "Texture not defined, the texture must have been flushed after inserting this item on a queue", texture);
            Assertions.assertObject(texture.loaded, "Texture not loaded", texture);

            // These checks repeat the assertions with a report and an early return, so a missing
            // or unloaded texture is skipped rather than drawn.
            if (false == texture.isLoaded()) {
                CrashHandler.reportException(new RuntimeException("Texture not defined, the texture must have been flushed after inserting this item on a queue: " + Engine.activity.isFinishing() + ", " +  texture));
                return;
            }
            
            if (false == texture.loaded) {
                CrashHandler.reportException(new RuntimeException("Texture not loaded: " + Engine.activity.isFinishing() + ", " +  texture));
                return;
            }

            final float alpha = this.alpha2;
            
            final int color = this.color;
            
            final float scaleX = this.scaleX;
            final float scaleY = this.scaleY;
    
            float width  = texture.widthInModel  * scaleX;
            float height = texture.heightInModel * scaleY;
    
            // Centring shifts by half the scaled size before the frame scale is applied; for
            // example width 20 moves x back by 10.
            if (this.centered) {
                x -= width / 2f;
                y -= height/ 2f;
            }
    
            x = x * scale;
            y = y * scale;
    
            if (this.pixelSnap) {
                // scale2 and scale3 convert to pixels, so x=10.3 with scale2=2 floors 20.6 to 20
                // and becomes 10.0.
                x = (float) Math.floor(x * scale2) / scale2;
                y = (float) Math.floor(y * scale3) / scale3;
            }
    
            width = width * scale;
            height = height * scale;
            
            final float scale4 = Drawable2.scale;
            
            // homogenous is true when the global colour multiplier is exactly 1.
            final boolean homogenous = scale4 == 1f;
            // The colour is only set when needed: opacity below 1, a tint, or a global scale other
            // than 1.
            final boolean color2 = alpha < 1f || color != 0xffffffff || false == homogenous;
            
            if (color2) {
                // RGB is premultiplied by alpha and the global scale; for example 0xffff0000 at
                // alpha 0.5 gives (0.5, 0, 0, 0.5).
                gl.glColor4f( scale4*alpha*( (color >> 16) & 255 ) / 255f,
                              scale4*alpha*( (color >>  8) & 255 ) / 255f,
                              (color & 255) * (scale4*alpha) / 255f,
                              alpha);
            }

            int level = 0;

            if (texture.mipmapLevels > 1) {
                // The mip level depends on the on-screen scale, scale*scale2.
                float screenScale = scale * scale2;
                level = texture.mipLevelFor(screenScale);
            }

            // Fast path: draw the texture directly in screen space when no transform is needed.
            if (rotation == 0 && Engine.settings.drawTextureSupported && MeshBuffer.colorsActiveFlag == false && false == this.vertFlip && false == this.horzFlip) {

                // The fast path works in screen pixels, so positions and sizes are multiplied by
                // scale2 and scale3 here.
                final float tx = x*scale2;
                final float ty = y*scale3;
                final float twidth  = width*scale2;
                final float theight = height*scale3;
                
                // A NullPointerException here is rewrapped as a texExt report that also notes
                // whether the texture's grid is null.
                try {
                    
                    // The vertex, texcoord and colour arrays are switched off because this call
                    // draws without them.
                    GLState.setTextureEnabled(true);
                    GLState.setTexCoordArrayEnabled(false);
                    GLState.setVertexArrayEnabled(false);
                    GLState.setColorArrayEnabled(false);
                    
                    GLState.bindTexture(texture.name[level]);

                    GLState.setCrop( gl, texture, texture.croppedWidths[level], texture.croppedHeights[level], level, false);
                    ((GL11Ext)gl).glDrawTexfOES( tx, ty, alpha, twidth, theight);
                    
                }
                catch (NullPointerException e) {
                    
                    final String detail =
                            
                        "texExt" +
                        Sprite.describeArg("ctx", Engine.settings) +
                        Sprite.describeArg("tex", texture) +
                        Sprite.describeArg("texGrid", texture.textureGrid) +
                        Sprite.describeArg("gl", gl);
                    
                    RuntimeException exception = new RuntimeException(detail, e);
                    throw exception;
                }
                
            } else {
                
                try {
                    
                final GridMesh grid = texture.textureGrid;
                
                // A texture without a grid cannot take this path, so it fails with the texture's
                // debug info.
                if (grid == null) {
                    throw new IllegalStateException("null grid for " + texture.debugInfo);
                }
                    
                // This path needs the client arrays on, the opposite of the fast path's settings.
                MeshBuffer.enableClientStates(true);
                
                GLState.bindTexture(texture.name[level]);
                
                if ( rotation != 0f) {
                    
                    final float tpx = originX*width;
                    final float tpy = originY*height;
                    
                    // Translates to the pivot, rotates, then translates back so the rotation
                    // happens about originX and originY; for example width 40 with origin 0.5
                    // pivots 20 units in.
                    gl.glTranslatef( x + tpx, y + tpy, 0);
                    gl.glRotatef( rotation, 0, 0, 1);
                    if (tpx != 0f || tpy != 0f) gl.glTranslatef( -tpx, -tpy, 0);
                    
                } else {
                    
                    gl.glTranslatef( x, y, 0);
                    
                }
                
                // Flips are applied after rotation, so the image is mirrored within its own
                // rotated frame.
                if (vertFlip || horzFlip) {
                    
                    float tx = horzFlip ? width : 0;
                    float ty = vertFlip ? height : 0;
                    
                    // Shifting by the size before mirroring keeps the flipped image in the same
                    // box; with horzFlip and width 40, x runs from 40 to 0.
                    gl.glTranslatef(tx, ty, 0);
                    gl.glScalef(horzFlip ? -1 : 1, vertFlip ? - 1 : 1, 1);
                }
                
                // Scale the unit grid to the size of the bitmap.
                gl.glScalef(width, height, 1);
                
                final int current = drawType;
                
                grid.draw(gl, true);
                
                // Restores identity rather than a saved matrix, so callers must not rely on a
                // modelview set before draw().
                gl.glLoadIdentity();
                
            } catch (NullPointerException e) {
                
                final String detail =
                    
                    "grid" +
                    Sprite.describeArg("ctx", Engine.settings) +
                    Sprite.describeArg("tex", texture) +
                    Sprite.describeArg("texGrid", texture.textureGrid) +
                    Sprite.describeArg("gl", gl);
                
                RuntimeException exception = new RuntimeException( detail, e);
                throw exception;
            }
        
        }
            
            // Only reached when the early returns above were not taken, and those return before
            // the colour was changed.
            if (color2) {

                /** Reset color state. */
                gl.glColor4f(1f, 1f, 1f, 1f);
                
            }
        
        }
        catch (NullPointerException e) {
            
            // The outer handler tags its report main and leaves out the grid check, since the
            // texture itself may be null here.
            final String detail = 
                "main" +
                Sprite.describeArg("ctx", Engine.settings) +
                Sprite.describeArg("tex", texture) +
                Sprite.describeArg("gl", gl);
            
            RuntimeException exception = new RuntimeException( detail, e);
            throw exception;
        }
        
        }
    
    /**
     * Reports presence only, for example ", tex=notNull", never the object's contents.
     */
    private final static String describeArg(String name, Object object) {
        final StringBuilder builder = new StringBuilder();
        builder.append(", ");
        builder.append(name);
        builder.append("=");
        builder.append(object == null ? "null" : "notNull");
        final String u = builder.toString();
        return u;
    }
    
    /** The uniform scale to display the bitmap at. */
    public final Sprite setScale(final float scale) {
        // Returns this so calls can chain, for example setOpacity(0.5f) followed by setScale(2).
        Assertions.assertMessage( scale != 0, "Opengl cannot handle scale 0");
        
        this.scaleX = scale;
        this.scaleY = scale;
        return this;
    }

    /** Non-uniform scale to display the bitmap at. */
    public final void setScaleXY( final float scaleX, final float scaleY) {
        // Same as setScale but per axis; it returns nothing, so it cannot be chained.
        Assertions.assertMessage( scaleX != 0 && scaleY != 0, "Opengl cannot handle scale 0");
        
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** Controls whether the image is drawn flipped horizontally and/or vertically. */
    public final void setFlip(boolean horz, boolean vert) {
        this.horzFlip = horz;
        this.vertFlip = vert;
    }

    public final void setTexture(final Texture texture) {
        // The texture is checked here and checked again in draw().
        Assertions.assertObject(texture != null && texture.isLoaded(), "null or undefined texture", texture);
        this.texture = texture;
    }

    @Override
    public final Texture getTexture() {
        return this.texture;
    }

    @Override
    public String toString() {
        // Summarises flip, centring, opacity, scale and texture for debugging; origin, rotation
        // and colour are left out.
        return "DrawableBitmap [horzFlip="
                + this.horzFlip + ", mIsCentered=" + this.centered
                + ", mOpacity=" + this.alpha2 + ", mScaleX="
                + this.scaleX + ", mScaleY=" + this.scaleY + ", mTexture="
                + this.texture + ", vertFlip=" + this.vertFlip + "]";
    }

}
