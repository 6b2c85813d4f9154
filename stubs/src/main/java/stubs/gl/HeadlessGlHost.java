package stubs.gl;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import app.gameplay.ColorConfig;
import app.gameplay.GlHost;
import app.gameplay.RenderThread;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for a device's window surface and EGL, which Robolectric lacks: the classes of EGL and
 * GL need the platform's native code and cannot even load there. The Robolectric runs (the start
 * and the tests) call install() before a GLSurfaceView gets its renderer; each render thread then
 * gets this host in place of the device's EGL. Like a device's window it sends the view, on the UI
 * thread, the surface callbacks: created, then changed to the display's size in landscape. The
 * view's config chooser picks from the configs of StandInEgl, and the GL is StandInGl, which
 * answers as a driver does and draws nothing.
 */
public final class HeadlessGlHost implements GlHost {
    private static final String EXTENSIONS = "GL_OES_draw_texture GL_OES_vertex_buffer_object"
            + " GL_ARB_texture_non_power_of_two GL_SGIS_generate_mipmap";

    private final WeakReference<GLSurfaceView> viewReference;

    /**
     * Puts the stand-in in place for every render thread started from now on.
     */
    public static void install() {
        RenderThread.hostFactory = new GlHost.Factory() {
            @Override
            public GlHost create(WeakReference<GLSurfaceView> viewReference) {
                return new HeadlessGlHost(viewReference);
            }
        };
    }

    private HeadlessGlHost(WeakReference<GLSurfaceView> viewReference) {
        this.viewReference = viewReference;
        new Handler(Looper.getMainLooper()).post(new SurfaceCallbacks(viewReference));
    }

    @Override
    public ColorConfig start() {
        GLSurfaceView view = viewReference.get();
        if (view == null) {
            throw new RuntimeException("createContext failed: the view is gone");
        }
        StandInEgl.Config config = (StandInEgl.Config) GLSurfaceView.getConfigChooser(view)
                .chooseConfig(new StandInEgl(), new StandInEgl.Display());
        int[] sizes = config.sizes;
        return new ColorConfig(sizes[0], sizes[1], sizes[2], sizes[3], sizes[4], sizes[5]);
    }

    @Override
    public GL10 createSurface() {
        return StandInGl.create(EXTENSIONS);
    }

    @Override
    public boolean swap() {
        return true;
    }

    @Override
    public void destroySurface() {
    }

    @Override
    public void finish() {
    }

    /**
     * What a device's window does once the view is shown: the surface exists, and has the size of
     * the landscape screen.
     */
    private static final class SurfaceCallbacks implements Runnable {
        private final WeakReference<GLSurfaceView> viewReference;

        SurfaceCallbacks(WeakReference<GLSurfaceView> viewReference) {
            this.viewReference = viewReference;
        }

        @Override
        public void run() {
            GLSurfaceView view = viewReference.get();
            if (view == null) {
                return;
            }
            SurfaceHolder holder = view.getHolder();
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            view.surfaceCreated(holder);
            view.surfaceChanged(holder, PixelFormat.RGB_565, Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels));
        }
    }
}
