/*
 * Answers a config chooser's two calls, eglChooseConfig and eglGetConfigAttrib, from a fixed table
 * of seven size configs; every other EGL10 call throws UnsupportedOperationException, where a real
 * EGL10 carries it out.
 */
package stubs.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the EGL10 of a display, for the two calls of a config chooser: eglChooseConfig
 * lists the configs with at least the asked sizes, eglGetConfigAttrib reads a size. The configs
 * are those a typical phone display offers. It is a plain class, since a proxy would initialise
 * EGL10, which needs native code; the other calls are never made on it.
 */
final class StandInEgl implements EGL10 {
    /** Red, green, blue, alpha, depth and stencil sizes of the configs the display offers. */
    private static final int[][] CONFIGS = {
            {5, 6, 5, 0, 0, 0},
            {5, 6, 5, 0, 16, 0},
            {8, 8, 8, 0, 0, 0},
            {8, 8, 8, 0, 16, 0},
            {8, 8, 8, 8, 0, 0},
            {8, 8, 8, 8, 16, 0},
            {8, 8, 8, 8, 24, 8}};
    private static final int[] ATTRIBUTES = {EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE,
            EGL_DEPTH_SIZE, EGL_STENCIL_SIZE};

    static final class Display extends EGLDisplay {
    }

    static final class Config extends EGLConfig {
        final int[] sizes;

        Config(int[] sizes) {
            this.sizes = sizes;
        }
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attributeList, EGLConfig[] configs, int configSize, int[] numConfig) {
        int found = 0;
        for (int[] sizes : CONFIGS) {
            if (matches(attributeList, sizes)) {
                if (configs != null && found < configSize) {
                    configs[found] = new Config(sizes);
                }
                found++;
            }
        }
        numConfig[0] = configs != null ? Math.min(found, configSize) : found;
        // Always true, whatever the display, where a real EGL returns false for a bad display or
        // attribute list.
        return true;
    }

    /**
     * Only the six size attributes are checked; any other attribute in the list, such as a
     * renderable type, is skipped here, where a real EGL filters configs on it too.
     */
    private static boolean matches(int[] attributeList, int[] sizes) {
        for (int i = 0; attributeList[i] != EGL_NONE; i += 2) {
            for (int a = 0; a < ATTRIBUTES.length; a++) {
                if (ATTRIBUTES[a] == attributeList[i] && sizes[a] < attributeList[i + 1]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        for (int a = 0; a < ATTRIBUTES.length; a++) {
            if (ATTRIBUTES[a] == attribute) {
                value[0] = ((Config) config).sizes[a];
                return true;
            }
        }
        // Any attribute but the six sizes gives false here, where a real EGL answers every config
        // attribute.
        return false;
    }

    private static UnsupportedOperationException notChooserCall() {
        return new UnsupportedOperationException("not a config chooser call");
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        throw notChooserCall();
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attributeList) {
        throw notChooserCall();
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributeList) {
        throw notChooserCall();
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attributeList) {
        throw notChooserCall();
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attributeList) {
        throw notChooserCall();
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        throw notChooserCall();
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        throw notChooserCall();
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        throw notChooserCall();
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        throw notChooserCall();
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        throw notChooserCall();
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        throw notChooserCall();
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        throw notChooserCall();
    }

    @Override
    public int eglGetError() {
        throw notChooserCall();
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        throw notChooserCall();
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        throw notChooserCall();
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        throw notChooserCall();
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        throw notChooserCall();
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        throw notChooserCall();
    }

    @Override
    public boolean eglReleaseThread() {
        throw notChooserCall();
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        throw notChooserCall();
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        throw notChooserCall();
    }

    @Override
    public boolean eglWaitGL() {
        throw notChooserCall();
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        throw notChooserCall();
    }
}
