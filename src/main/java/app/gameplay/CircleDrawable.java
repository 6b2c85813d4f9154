package app.gameplay;

import android.util.FloatMath;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/** Outline of a unit circle, 40 vertices. */
public class CircleDrawable extends VertexArrayDrawable {
    
    private static FloatBuffer circleVertices = BufferUtils.allocateFloatBuffer();

    static {

        ((Buffer) circleVertices).position(0);

        int i;
        float a = 0;

        for ( i = 0; i < 40; i++) {
            circleVertices.put( FloatMath.cos(a)*1f + 0);
            circleVertices.put( FloatMath.sin(a)*1f + 0);
            a += 0.16110732f;
        }
    }

}
