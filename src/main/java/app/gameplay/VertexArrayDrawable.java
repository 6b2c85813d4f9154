/*
 * Draws a line strip from a float buffer of 2D vertices with an optional tint and x/y scale, using
 * fixed-function GL. draw() turns off texturing and the texcoord and colour arrays, points GL at
 * the buffer, applies any move or scale, draws, then resets the modelview and the colour. reset()
 * clears the buffer reference and sets count to 0.
 */
package app.gameplay;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VertexArrayDrawable extends Drawable2 {

    private Texture texture;

    private int color, first, count;
    
    private float alpha2;

    private FloatBuffer vertices;

    private float scaleX, scaleY;

    VertexArrayDrawable() {
        this.count = 0;
        this.color = 0xffffffff;
        this.alpha2 = 1f;
        this.vertices = null;
        this.scaleX = scaleY = 1f;
    }
    
    @Override final public void reset() {
        super.reset();
        this.color = 0xffffffff;
        this.alpha2 = 1f;
        this.count = 0;
        this.vertices = null;
        this.scaleX = scaleY = 1f;
    }

    @Override
    final public void draw(final float x, final float y, final float scale, final float scale2, final float scale3) {
        ThreadAssertions.assertSurfaceThread();

        final GL10 gl = GLState.getGL();

        if ( gl == null)
            return;
        
        GLState.setTextureEnabled( this.texture != null);

        GLState.setVertexArrayEnabled( true);
            
            GLState.setVertexArrayEnabled( true);

            GLState.setTexCoordArrayEnabled( false);

            GLState.setTextureEnabled( false);
            
            GLState.setColorArrayEnabled( false);
        

            ((Buffer) this.vertices).position(0); 

            // Two floats per vertex, tightly packed; the buffer was rewound to 0 just above so GL
            // reads from the start.
            gl.glVertexPointer( 2, GL10.GL_FLOAT, /*stride*/0, this.vertices);
           
        
        final boolean color2 = this.alpha2 < 1f || this.color != 0xffffffff;

        // Unlike Sprite and GridDrawable, the global Drawable2.scale is not applied here.
        if (color2) gl.glColor4f( this.alpha2*((this.color >> 16) & 0xff) / 255f, 
                                  this.alpha2*(( this.color >>  8) & 255) / 255f,
                                  this.alpha2*( this.color & 255) / 255f,
                                  this.alpha2);

        {
            
            final float scaleX = this.scaleX;
            final float scaleY = this.scaleY;
            
            
            // Transforms are only skipped when everything is identity; scaleX and scaleY are
            // multiplied by the frame scale.
            final boolean move = !(scaleX == 1 && scaleY == 1 && scale == 1 && x == 0 && y == 0);
            if (move) {
                gl.glTranslatef( x*scale, y*scale, 0);
                gl.glScalef( scaleX*scale, scaleY*scale, 1);
            }
            
            
            // Draws count vertices starting at index first as connected segments; a count of 0
            // draws nothing.
            gl.glDrawArrays( GL10.GL_LINE_STRIP, this.first, this.count);

            
            if (move) {
                gl.glLoadIdentity();
            }
        
        }
        
        if (color2) gl.glColor4f( 1, 1, 1, 1);
        
}

}
