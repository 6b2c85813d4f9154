/*
 * Fills one static buffer, shared by every instance, with 40 x,y pairs on the unit circle,
 * stepping the angle by a fixed amount for each point.
 */
package app.gameplay;


import java.nio.Buffer;
import java.nio.FloatBuffer;

/** Outline of a unit circle, 40 vertices. */
public class CircleDrawable extends VertexArrayDrawable {
    
    private static FloatBuffer circleVertices = MemoryUtils.allocateFloatBuffer();

    static {

        ((Buffer) circleVertices).position(0);

        int i;
        float a = 0;

        for ( i = 0; i < 40; i++) {
            circleVertices.put( (float) Math.cos(a)*1f + 0);
            circleVertices.put( (float) Math.sin(a)*1f + 0);
            a += 0.16110732f;
        }
    }

}
