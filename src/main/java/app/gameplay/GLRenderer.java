/*
 * Contract for a GL surface renderer: per-frame drawing, size changes, and context creation with
 * its colour config.
 */
package app.gameplay;

import javax.microedition.khronos.opengles.GL10;

public interface GLRenderer {

    void onDrawFrame(GL10 gl);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onSurfaceCreated(GL10 gl, ColorConfig config);

}
