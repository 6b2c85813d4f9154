package app.gameplay;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

/**
 * The EGL side of one render thread: its context, its window surface with the GL that draws into
 * it, and the buffer swap. On a device it is EglHelper. Robolectric cannot load EGL, so its runs
 * install the stand-in of stubs/ in RenderThread.hostFactory.
 */
public interface GlHost {

    /**
     * Makes the host of a new render thread, on the thread that starts it.
     */
    interface Factory {
        GlHost create(WeakReference<GLSurfaceView> viewReference);
    }

    /**
     * Creates the context.
     *
     * @return the sizes of the chosen config
     */
    ColorConfig start();

    /**
     * Creates the window surface and makes the context current on it.
     *
     * @return the GL that draws into the surface, or null if no surface could be made
     */
    GL10 createSurface();

    /**
     * @return false if the context was lost and has to be made again
     */
    boolean swap();

    void destroySurface();

    void finish();
}
