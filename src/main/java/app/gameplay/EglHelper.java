/*
 * Drives one render thread's EGL lifecycle: start opens the display, picks a config and makes a
 * context; createSurface replaces the window surface, makes it current and returns the wrapped GL;
 * swap presents frames; destroySurface and finish release the surface, then the context and
 * display. The view is held weakly, so once it is collected the chooser and factories cannot be
 * reached and creation steps yield nothing. createSurface and swap need start to have run first.
 */
package app.gameplay;

import android.opengl.GLDebugHelper;
import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import java.io.Writer;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * The device's EGL for one render thread, using the chooser, factories, wrapper and debug flags
 * of its GLSurfaceView.
 */
final class EglHelper implements GlHost {
    /** GLSurfaceView debug flag: check glGetError after every GL call. */
    private static final int DEBUG_CHECK_GL_ERROR = 1;
    /** GLSurfaceView debug flag: log every GL call. */
    private static final int DEBUG_LOG_GL_CALLS = 2;

    /**
     * Weak so this helper does not keep the view alive; each step re-reads it.
     */
    private final WeakReference<GLSurfaceView> viewReference;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    /**
     * Null whenever no window surface exists; context and display turn null after finish.
     */
    private EGLSurface surface;

    EglHelper(WeakReference<GLSurfaceView> viewReference) {
        this.viewReference = viewReference;
    }

    @Override
    public ColorConfig start() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        // The two-element array receives the EGL major and minor version, which are not used.
        if (!egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("eglInitialize failed");
        }
        GLSurfaceView view = viewReference.get();
        // Without the view no config or context is made, and the check below throws.
        if (view == null) {
            config = null;
            context = null;
        } else {
            config = GLSurfaceView.getConfigChooser(view).chooseConfig(egl, display);
            context = GLSurfaceView.getContextFactory(view).createContext(egl, display, config);
        }
        // Both null and EGL_NO_CONTEXT count as failure; the field is cleared before throwing so
        // finish does not try to destroy it.
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            context = null;
            throw new RuntimeException("createContext failed: " + egl.eglGetError());
        }
        surface = null;
        // The sizes come from the config actually chosen; any attribute EGL cannot report reads as
        // 0 through getAttribute.
        return new ColorConfig(getAttribute(EGL10.EGL_RED_SIZE), getAttribute(EGL10.EGL_GREEN_SIZE),
                getAttribute(EGL10.EGL_BLUE_SIZE), getAttribute(EGL10.EGL_ALPHA_SIZE),
                getAttribute(EGL10.EGL_DEPTH_SIZE), getAttribute(EGL10.EGL_STENCIL_SIZE));
    }

    private int getAttribute(int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }

    @Override
    public GL10 createSurface() {
        // Any previous surface is released first, so calling this again replaces the old surface
        // instead of keeping two.
        destroySurface();
        GLSurfaceView view = viewReference.get();
        if (view != null) {
            surface = GLSurfaceView.getSurfaceFactory(view).createWindowSurface(egl, display, config, view.getHolder());
        }
        // Null or EGL_NO_SURFACE from the factory leaves the field null and returns null, so the
        // caller has nothing to draw into.
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            surface = null;
            return null;
        }
        // On failure the surface stays set, so a later destroySurface still releases it.
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            Log.w("EglHelper", "eglMakeCurrent failed: " + egl.eglGetError());
            return null;
        }
        GL gl = context.getGL();
        view = viewReference.get();
        if (view != null) {
            // The view's own wrapper goes on first, so the debug wrapper below sits outermost
            // around it.
            GLWrapper wrapper = GLSurfaceView.getGLWrapper(view);
            if (wrapper != null) {
                gl = wrapper.wrap(gl);
            }
            int debugFlags = GLSurfaceView.getDebugFlags(view);
            if ((debugFlags & (DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS)) != 0) {
                // Flags 3 check glGetError after each call and log each call through LogWriter;
                // flags 2 only log, flags 1 only check.
                int configFlags = (debugFlags & DEBUG_CHECK_GL_ERROR) != 0 ? GLDebugHelper.CONFIG_CHECK_GL_ERROR : 0;
                Writer log = (debugFlags & DEBUG_LOG_GL_CALLS) != 0 ? new LogWriter() : null;
                gl = GLDebugHelper.wrap(gl, configFlags, log);
            }
        }
        return (GL10) gl;
    }

    @Override
    public boolean swap() {
        if (!egl.eglSwapBuffers(display, surface)) {
            // Returns false only for a lost context; any other swap error still returns true.
            return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
        }
        return true;
    }

    @Override
    public void destroySurface() {
        if (surface != null) {
            // The surface is unbound from this thread before the factory destroys it.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            GLSurfaceView view = viewReference.get();
            if (view != null) {
                GLSurfaceView.getSurfaceFactory(view).destroySurface(egl, display, surface);
            }
            // Cleared even when the view is gone, so a second call does nothing.
            surface = null;
        }
    }

    @Override
    public void finish() {
        // The context goes through the view's factory before the display is terminated; without
        // the view it is only dropped.
        if (context != null) {
            GLSurfaceView view = viewReference.get();
            if (view != null) {
                GLSurfaceView.getContextFactory(view).destroyContext(egl, display, context);
            }
            context = null;
        }
        if (display != null) {
            egl.eglTerminate(display);
            display = null;
        }
    }

    /**
     * Writes the GL call log line by line to the Android log.
     */
    private static final class LogWriter extends Writer {
        private final StringBuilder line = new StringBuilder();

        @Override
        public void write(char[] buffer, int offset, int count) {
            // Characters collect in line until a newline, which logs the line without the newline;
            // a trailing part waits for flush or close.
            for (int i = 0; i < count; i++) {
                char c = buffer[offset + i];
                if (c == '\n') {
                    flush();
                } else {
                    line.append(c);
                }
            }
        }

        @Override
        public void flush() {
            // Empty lines, such as two newlines in a row, are not logged.
            if (line.length() > 0) {
                Log.v("GLSurfaceView", line.toString());
                line.delete(0, line.length());
            }
        }

        @Override
        public void close() {
            flush();
        }
    }
}
