/*
 * Hooks the surface renderer calls into its owner for context setup, new surfaces and resizes.
 */
package app.gameplay;

import javax.microedition.khronos.opengles.GL10;

public interface RenderCallbacks {
   void onContextReady(GL10 gl);

   void onFrame(GL10 gl);

   void onResize(int width, int height);
}
