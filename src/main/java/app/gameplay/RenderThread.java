/*
 * UI-thread methods only set flags under the shared monitor, wake every waiter and, where needed,
 * wait until the render loop has acted on them; only the loop creates and destroys the EGL context
 * and surface through the GlHost. Each pass of guardedRun decides under the lock what must be
 * made, then draws without holding it, so UI calls are not held up by a frame. Local flags carry
 * those decisions out of the lock, and carry a finished frame back in, where renderComplete
 * releases waiting callers. Whichever way the loop ends, the surface and context are torn down and
 * exited is set.
 */
package app.gameplay;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread of a GLSurfaceView. It makes the context once a surface with a size exists, then
 * calls the view's renderer: onSurfaceCreated for a new context, onSurfaceChanged for a new size
 * and onDrawFrame for every frame, continuously in render mode 1 and on request in mode 0. Its
 * state is guarded by the monitor GLSurfaceView.getDefaultFactory() that all render threads share;
 * the UI thread's calls wait on it until the thread has seen them.
 */
public final class RenderThread extends Thread {
    /**
     * Makes the EGL host of each new render thread; null means the device's EGL. Robolectric runs
     * install the stand-in of stubs/ here.
     */
    public static volatile GlHost.Factory hostFactory;

    /**
     * The same instance for every render thread, so one notifyAll wakes render threads and UI
     * callers alike; every non-final field below is read and written only while holding it.
     */
    private static final GlWrapperFactory manager = GLSurfaceView.getDefaultFactory();

    private final WeakReference<GLSurfaceView> viewReference;
    private final GlHost host;
    /**
     * Set by GlWrapperFactory.threadExiting when run ends; each waiting UI call stops waiting once
     * it is true, so none hangs on a finished thread.
     */
    boolean exited;
    private boolean shouldExit;
    private boolean requestPaused;
    private boolean paused;
    private boolean hasSurface;
    private boolean waitingForSurface;
    private boolean haveEglContext;
    private boolean haveEglSurface;
    private boolean surfaceIsBad;
    private boolean sizeChanged = true;
    /**
     * Starts true so that a thread in mode 0 still draws its first frame.
     */
    private boolean requestRender = true;
    private boolean renderComplete;
    private int width;
    private int height;
    /**
     * 1 draws continuously, 0 only when requestRender is set; setRenderMode accepts no other
     * value.
     */
    private int renderMode = 1;

    public RenderThread(WeakReference viewReference) {
        this.viewReference = viewReference;
        GlHost.Factory factory = hostFactory;
        // The factory is read once here, so a host installed later only affects threads created
        // after it.
        this.host = factory != null ? factory.create(this.viewReference) : new EglHelper(this.viewReference);
    }

    @Override
    public void run() {
        setName("RenderThread " + getId());
        ThreadAssertions.surfaceThreadId = getId();
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // fall through and exit normally
        } finally {
            manager.threadExiting(this);
        }
    }

    /**
     * Callers always hold the monitor; once the flag is cleared a repeated call does nothing.
     */
    private void stopEglSurfaceLocked() {
        if (haveEglSurface) {
            haveEglSurface = false;
            host.destroySurface();
        }
    }

    private void stopEglContextLocked() {
        if (haveEglContext) {
            host.finish();
            haveEglContext = false;
        }
    }

    private void guardedRun() throws InterruptedException {
        GL10 gl = null;
        ColorConfig colorConfig = null;
        boolean createEglContext = false;
        boolean createEglSurface = false;
        boolean lostEglContext = false;
        boolean surfaceSizeChanged = false;
        boolean wantRenderNotification = false;
        boolean doRenderNotification = false;
        int surfaceWidth = 0;
        int surfaceHeight = 0;
        try {
            while (true) {
                synchronized (manager) {
                    while (true) {
                        if (shouldExit) {
                            return;
                        }
                        // The previous frame's swap reported a lost context; dropping both here
                        // lets the readyToDraw branch build a fresh context, which brings a new
                        // onSurfaceCreated.
                        if (lostEglContext) {
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            lostEglContext = false;
                        }
                        if (paused != requestPaused) {
                            paused = requestPaused;
                            manager.notifyAll();
                        }
                        // A paused thread gives up its surface; the context survives only if the
                        // view still exists and asks to preserve it.
                        if (paused && haveEglSurface) {
                            stopEglSurfaceLocked();
                            GLSurfaceView view = viewReference.get();
                            if (view == null || !GLSurfaceView.getPreserveEglContext(view)) {
                                stopEglContextLocked();
                            }
                        }
                        // The surface went away: release it and report it through
                        // waitingForSurface, which surfaceDestroyed waits for. Clearing
                        // surfaceIsBad gives the next surface a fresh try.
                        if (!hasSurface && !waitingForSurface) {
                            stopEglSurfaceLocked();
                            waitingForSurface = true;
                            surfaceIsBad = false;
                            manager.notifyAll();
                        }
                        if (hasSurface && waitingForSurface) {
                            waitingForSurface = false;
                            manager.notifyAll();
                        }
                        // A frame in the new size was drawn on the previous pass; renderComplete
                        // releases surfaceChanged and resumeRendering.
                        if (doRenderNotification) {
                            wantRenderNotification = false;
                            doRenderNotification = false;
                            renderComplete = true;
                            manager.notifyAll();
                        }
                        if (readyToDraw()) {
                            if (!haveEglContext) {
                                colorConfig = host.start();
                                haveEglContext = true;
                                createEglContext = true;
                                manager.notifyAll();
                            }
                            // Forcing sizeChanged means every new surface is followed by an
                            // onSurfaceChanged.
                            if (!haveEglSurface) {
                                haveEglSurface = true;
                                createEglSurface = true;
                                sizeChanged = true;
                            }
                            // A size change recreates the surface too, and asks to be told once a
                            // frame in that size is done.
                            if (sizeChanged) {
                                surfaceSizeChanged = true;
                                surfaceWidth = width;
                                surfaceHeight = height;
                                wantRenderNotification = true;
                                createEglSurface = true;
                                sizeChanged = false;
                            }
                            // The request is consumed here, so in mode 0 each requestRender yields
                            // one frame.
                            requestRender = false;
                            manager.notifyAll();
                            break;
                        }
                        manager.wait();
                    }
                }

                if (createEglSurface) {
                    gl = host.createSurface();
                    // No surface could be made: readyToDraw stays false until surfaceDestroyed
                    // resets surfaceIsBad, so the loop waits instead of retrying at once.
                    if (gl == null) {
                        synchronized (manager) {
                            surfaceIsBad = true;
                            manager.notifyAll();
                        }
                        continue;
                    }
                    createEglSurface = false;
                }
                GLSurfaceView view = viewReference.get();
                if (view == null) {
                    return;
                }
                GLRenderer renderer = GLSurfaceView.getRenderer(view);
                // Drops the strong reference before drawing, so the thread does not keep the view
                // reachable while it renders.
                view = null;
                if (createEglContext) {
                    renderer.onSurfaceCreated(gl, colorConfig);
                    createEglContext = false;
                }
                if (surfaceSizeChanged) {
                    renderer.onSurfaceChanged(gl, surfaceWidth, surfaceHeight);
                    surfaceSizeChanged = false;
                }
                renderer.onDrawFrame(gl);
                // A false swap is acted on at the top of the next pass, under the lock.
                if (!host.swap()) {
                    lostEglContext = true;
                }
                if (wantRenderNotification) {
                    doRenderNotification = true;
                }
            }
        } finally {
            // Runs on every way out of the loop: shouldExit, a collected view or an interrupt.
            synchronized (manager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
            }
        }
    }

    /**
     * Width and height start at 0, so nothing is drawn before the first surfaceChanged.
     */
    private boolean readyToDraw() {
        return !paused && hasSurface && !surfaceIsBad && width > 0 && height > 0
                && (requestRender || renderMode == 1);
    }

    public void setRenderMode(int renderMode) {
        if (renderMode < 0 || renderMode > 1) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (manager) {
            this.renderMode = renderMode;
            manager.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (manager) {
            return renderMode;
        }
    }

    public void requestRender() {
        synchronized (manager) {
            requestRender = true;
            manager.notifyAll();
        }
    }

    public void surfaceCreated() {
        synchronized (manager) {
            hasSurface = true;
            manager.notifyAll();
            // Returns once the thread has seen the surface and cleared waitingForSurface.
            while (waitingForSurface && !exited) {
                waitForThread();
            }
        }
    }

    public void surfaceDestroyed() {
        synchronized (manager) {
            hasSurface = false;
            manager.notifyAll();
            while (!waitingForSurface && !exited) {
                waitForThread();
            }
        }
    }

    public void pauseRendering() {
        synchronized (manager) {
            requestPaused = true;
            manager.notifyAll();
            // When the waiter wakes, the thread has set paused and, in that same locked pass,
            // released its surface.
            while (!exited && !paused) {
                waitForThread();
            }
        }
    }

    public void resumeRendering() {
        synchronized (manager) {
            requestPaused = false;
            requestRender = true;
            renderComplete = false;
            manager.notifyAll();
            // Ends as soon as the thread clears paused, or earlier if a frame completes.
            while (!exited && paused && !renderComplete) {
                waitForThread();
            }
        }
    }

    /**
     * Waits until a frame in the new size has been drawn.
     */
    public void surfaceChanged(int width, int height) {
        synchronized (manager) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            requestRender = true;
            renderComplete = false;
            manager.notifyAll();
            // Waiting only while readyToDraw holds keeps the caller from blocking on a thread that
            // cannot draw, such as one without a surface or with a zero size.
            while (!exited && !paused && !renderComplete && readyToDraw()) {
                waitForThread();
            }
        }
    }

    /**
     * A window that gains focus is drawn again.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            requestRender();
        }
    }

    /**
     * Asks the thread to end, without waiting for it.
     */
    public void requestExit() {
        synchronized (manager) {
            shouldExit = true;
            manager.notifyAll();
        }
    }

    /**
     * Asks the thread to end and waits until it has.
     */
    public void shutdown() {
        synchronized (manager) {
            shouldExit = true;
            manager.notifyAll();
            while (!exited) {
                waitForThread();
            }
        }
    }

    private static void waitForThread() {
        try {
            manager.wait();
        } catch (InterruptedException e) {
            // Puts the interrupt flag back instead of dropping it; the caller then checks its
            // condition again.
            Thread.currentThread().interrupt();
        }
    }
}
