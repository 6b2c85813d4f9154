/*
 * Creates the EGL window surface over the native window object passed in, turning an
 * IllegalArgumentException into a logged null, and destroys surfaces on request.
 */
package app.gameplay;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates a window surface on the view's SurfaceHolder.
 */
public final class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

    public DefaultWindowSurfaceFactory(Object unused) {
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        try {
            // No attribute list is passed, so EGL uses its defaults.
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            // The surface went away while it was being created.
            Log.e("DefaultWindowSurfaceFactory", "eglCreateWindowSurface", e);
            // EglHelper.createSurface treats this null as no surface and returns null instead of a
            // GL.
            return null;
        }
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
