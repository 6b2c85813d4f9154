/*
 * Creates the render thread's EGL context without sharing, adding a client version attribute only
 * when the view asked for one, and destroys it, throwing if EGL refuses.
 */
package app.gameplay;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates an unshared context, asking for the view's EGL context client version when one was set.
 */
public final class DefaultContextFactory implements EGLContextFactory {
    /**
     * The EGL attribute key for the client API version, which EGL10 does not define.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final GLSurfaceView view;

    public DefaultContextFactory(GLSurfaceView view, Object unused) {
        this.view = view;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int version = GLSurfaceView.getEglContextClientVersion(view);
        // The list is key, value, terminator; for version 2 it reads key, 2, EGL_NONE, and a
        // version of 0 passes null so EGL picks its default.
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE};
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, version != 0 ? attributes : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        if (!egl.eglDestroyContext(display, context)) {
            throw new RuntimeException("eglDestroyContext failed: " + egl.eglGetError());
        }
    }
}
