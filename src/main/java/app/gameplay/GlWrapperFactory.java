package app.gameplay;

/**
 * The monitor all render threads share: each guards its state with it and waits on it, so one
 * notifyAll wakes both a render thread and the UI thread waiting for it.
 */
public final class GlWrapperFactory {

    public GlWrapperFactory(Object unused) {
    }

    /**
     * Called by a render thread as it ends, so that nobody waits for it any longer.
     */
    public synchronized void threadExiting(RenderThread thread) {
        thread.exited = true;
        notifyAll();
    }
}
