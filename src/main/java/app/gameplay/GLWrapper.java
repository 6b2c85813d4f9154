package app.gameplay;

import javax.microedition.khronos.opengles.GL;

/**
 * Wraps the GL interface of each new surface, for instance to trace its calls.
 */
public interface GLWrapper {
    GL wrap(GL gl);
}
