/*
 * Asks its parent for 4-4-4 colour, the given alpha and 16-bit depth when withDepth is set, then
 * stores the three requested sizes.
 */
package app.gameplay;

import dk.lantevik.opengl.GLSurfaceView;

public final class RgbEglConfigChooser extends StrictConfigChooser {
   final GLSurfaceView view;

   public RgbEglConfigChooser(GLSurfaceView view, int firstSize, int secondSize, int thirdSize, int alphaSize, boolean withDepth) {
      super(view, 4, 4, 4, alphaSize, withDepth?16:0, 0);
      this.view = view;
      this.firstSize = firstSize;
      this.secondSize = secondSize;
      this.thirdSize = thirdSize;
   }
}
