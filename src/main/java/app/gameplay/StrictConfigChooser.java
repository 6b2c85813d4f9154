package app.gameplay;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks the display for configs with at least the given sizes, then takes the first one whose red,
 * green, blue and alpha sizes match exactly and whose depth and stencil sizes are at least the
 * asked ones. The exact red, green and blue targets are firstSize, secondSize and thirdSize, so a
 * subclass can ask the display for less than it matches.
 */
public class StrictConfigChooser implements EGLConfigChooser {
    private final int[] configSpec;
    private final int[] value = new int[1];
    protected int firstSize;
    protected int secondSize;
    protected int thirdSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;

    public StrictConfigChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.firstSize = redSize;
        this.secondSize = greenSize;
        this.thirdSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        this.configSpec = new int[]{
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_NONE};
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = configSpec;
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, spec, null, 0, count)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        if (!egl.eglChooseConfig(display, spec, configs, count[0], count)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        for (EGLConfig config : configs) {
            if (getAttribute(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
                    && getAttribute(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize
                    && getAttribute(egl, display, config, EGL10.EGL_RED_SIZE) == firstSize
                    && getAttribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == secondSize
                    && getAttribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == thirdSize
                    && getAttribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No config chosen");
    }

    private int getAttribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
