package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.gameplay.DefaultContextFactory;
import app.gameplay.DefaultWindowSurfaceFactory;
import app.gameplay.EGLConfigChooser;
import app.gameplay.EGLContextFactory;
import app.gameplay.EGLWindowSurfaceFactory;
import app.gameplay.GLRenderer;
import app.gameplay.GLWrapper;
import app.gameplay.GameGlobals;
import app.gameplay.GlWrapperFactory;
import app.gameplay.RenderThread;
import app.gameplay.RgbEglConfigChooser;
import app.gameplay.SdkVersion;
import app.gameplay.StrictConfigChooser;
import app.gameplay.TouchGestureHandler;

import java.lang.ref.WeakReference;

/**
 * SurfaceView that forwards surface and window events to a RenderThread. The EGL setters must all
 * run before setRenderer, because setRenderer creates the thread and every setter throws once it
 * exists.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private RenderThread renderThread;

    /**
     * Static getters let code holding only a GLSurfaceView read its per-view settings.
     */
    public static int getEglContextClientVersion(GLSurfaceView view) {
        return view.eglContextClientVersion;
    }

    public static EGLConfigChooser getConfigChooser(GLSurfaceView view) {
        return view.configChooser;
    }

    public static EGLContextFactory getContextFactory(GLSurfaceView view) {
        return view.contextFactory;
    }

    public static EGLWindowSurfaceFactory getSurfaceFactory(GLSurfaceView view) {
        return view.surfaceFactory;
    }

    /**
     * Each RenderThread gets this weak reference rather than the view itself. The thread therefore
     * does not by itself keep the view reachable, and finalize can shut it down.
     */
    private final WeakReference weakSelf = new WeakReference(this);

    private GLRenderer renderer;
    private EGLConfigChooser configChooser;
    private EGLContextFactory contextFactory;
    private EGLWindowSurfaceFactory surfaceFactory;
    private GLWrapper glWrapper;
    private int debugFlags;
    private int eglContextClientVersion;
    private boolean preserveEglContext;
    private boolean wasDetached;
    private static final int sdkVersion = SdkVersion.apiLevel;
    /**
     * True for SDK 16 and below.
     */
    private static final boolean isLegacyApi = sdkVersion <= 16;
    private static final GlWrapperFactory defaultFactory = new GlWrapperFactory(null);

    public static int getSdkVersion() {
        return sdkVersion;
    }

    public static GLWrapper getGLWrapper(GLSurfaceView view) {
        return view.glWrapper;
    }

    public static int getDebugFlags(GLSurfaceView view) {
        return view.debugFlags;
    }

    public static GlWrapperFactory getDefaultFactory() {
        return defaultFactory;
    }

    public static boolean isLegacyApi() {
        return isLegacyApi;
    }

    public static boolean getPreserveEglContext(GLSurfaceView view) {
        return view.preserveEglContext;
    }

    public static GLRenderer getRenderer(GLSurfaceView view) {
        return view.renderer;
    }

	public GLSurfaceView(Context context) {
		super(context);
        initHolder();
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initHolder();
	}

    /**
     * Stops a render thread that is still running when the view is collected without having been
     * detached.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.renderThread != null) {
                renderThread.shutdown();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Registers this view for surface callbacks. SDK 4 and below request a GPU surface type, SDK 5
     * to 8 request RGB 565, and later versions keep the holder defaults.
     */
    private void initHolder() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        if (sdkVersion <= 4) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        } else if (sdkVersion <= 8) {
            holder.setFormat(PixelFormat.RGB_565);
        }
    }

	/**
	 * Install a custom GLWrapper. 
	 */
	public void setGLWrapper(GLWrapper glWrapper) {
	    this.glWrapper = glWrapper;
	}

    /**
     * Set the debug flags to a new value.
     * @param debugFlags the new debug flags
     */
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    /**
     * Control whether the EGL context is preserved when the GLSurfaceView is paused and
     * resumed.
     * <p>
     * Default is false.
     */
    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        preserveEglContext = preserveOnPause;
    }

    /**
     * Set the renderer for use by the GLSurfaceView and start the render thread.
     * If no config chooser was set, an RGB 5-6-5 config chooser is used.
     */
    public void setRenderer(GLRenderer renderer) {
	    // A second call throws, since the render thread already exists.
	    checkRendererNotSet();

	    // Defaults fill only the factories still unset, so choosers and factories installed
	    // earlier are kept.
	    if (configChooser == null) {
	        configChooser = new RgbEglConfigChooser(this, 5, 6, 5, 0, true);
	    }
	    if (contextFactory == null) {
	        contextFactory = new DefaultContextFactory(this, null);
	    }
	    if (surfaceFactory == null) {
	        surfaceFactory = new DefaultWindowSurfaceFactory(null);
	    }

		// The renderer is stored before the thread starts, so the thread never sees a null
		// renderer through getRenderer.
		this.renderer = renderer;
        renderThread = new RenderThread(weakSelf);
        renderThread.start();
	}

	public void setEGLContextFactory(EGLContextFactory factory) {
	    // Must run before setRenderer.
	    checkRendererNotSet();
	    this.contextFactory = factory;
	}

	public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
	    checkRendererNotSet();
	    this.surfaceFactory = factory;
	}

	/**
     * Install a custom config chooser.
	 */
	public void setEGLConfigChooser(EGLConfigChooser configChooser) {
	    checkRendererNotSet();
	    this.configChooser = configChooser;
	}

    /**
     * Install an RGB 5-6-5 config chooser.
     */
    public void setEGLConfigChooser(boolean needDepth) {
        // Goes through the chooser setter, so it throws after setRenderer.
        setEGLConfigChooser(new RgbEglConfigChooser(this, 5, 6, 5, 0, needDepth));
    }

    /**
     * Install a config chooser for the given color and depth sizes.
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize,
                                    int depthSize, boolean strict) {
        setEGLConfigChooser(new RgbEglConfigChooser(this, redSize, greenSize,
            blueSize, depthSize, strict));
    }

    public void setEGLConfigChooserStrict(int redSize, int greenSize, int blueSize,
                                    int alphaSize, int depthSize, int stencilSize) {
        // Unlike the RGB choosers, this one also takes alpha and stencil sizes.
        setEGLConfigChooser(new StrictConfigChooser(this, redSize, greenSize,
                blueSize, alphaSize, depthSize, stencilSize));
    }

    /**
     * Set which EGLContext client version to pick.
     * <p>If this method is called, it must be called before setRenderer is called.
     * @param version the EGLContext client version
     */
    public void setEGLContextClientVersion(int version) {
        checkRendererNotSet();
        this.eglContextClientVersion = version;
    }

    /**
     * Set the rendering mode of the render thread.
     *
     * @param renderMode the new render mode
     */
    public void setRenderMode(int renderMode) {
        // Requires setRenderer to have run, because renderThread is null until then. The same
        // holds for the pause, resume, exit, surface and focus methods below.
        renderThread.setRenderMode(renderMode);
    }

    public final void pauseRendering() {
        renderThread.pauseRendering();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread.surfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return
        renderThread.surfaceDestroyed();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Only the new size is passed on; the pixel format is ignored.
        renderThread.surfaceChanged(w, h);
    }

    public final void resumeRendering() {
        renderThread.resumeRendering();
    }

    public final void requestRender() {
        renderThread.requestRender();
    }

    public final void requestExit() {
        renderThread.requestExit();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.renderThread.onWindowFocusChanged(hasFocus);
	}

    /**
     * Hands touches to the running game's gesture handler, which replays them on the render
     * thread.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchGestureHandler handler = GameGlobals.eventQueue;
        return handler != null ? handler.onTouchEvent(event) : super.onTouchEvent(event);
    }

    /**
     * Restarts the render thread, keeping its render mode, if the view was
     * detached after a renderer had been set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread is started only after a detach, and only if a renderer was set. A first
        // attach starts nothing here.
        if (wasDetached && renderer != null) {
            int renderMode = 1;
            if (renderThread != null) {
                renderMode = renderThread.getRenderMode();
            }
            renderThread = new RenderThread(weakSelf);
            // Mode 1 is not reapplied to the new thread; any other mode the old thread had is
            // copied over.
            if (renderMode != 1) {
                renderThread.setRenderMode(renderMode);
            }
            renderThread.start();
        }
        wasDetached = false;
    }

    /**
     * Shuts down the render thread, if any, and remembers that the view was detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        // renderThread is not cleared, so the EGL setters keep throwing after a detach.
        if (renderThread != null) {
            renderThread.shutdown();
        }
        // Makes the next attach start a fresh render thread.
        wasDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Check if the Thread running the renderer is alive
     * @return true if the renderer thread is alive
     */
    public final boolean isRenderThreadAlive() {
        // False before setRenderer and after the thread has ended.
        return (renderThread != null) && renderThread.isAlive();
    }

    private void checkRendererNotSet() {
        // Throws while any thread object exists, even one that has already shut down.
        if (renderThread != null) {
            throw new IllegalStateException(
                "setRenderer has already been called for this instance.");
        }
    }
}
