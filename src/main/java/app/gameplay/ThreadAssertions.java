/*
 * Checks that the current thread's id matches the recorded UI or surface thread id, and reports a
 * mismatch through Assertions.fail.
 */
package app.gameplay;

public final class ThreadAssertions {
    /** Set the UI and Surface threads for runtime validation. */
    public static volatile long surfaceThreadId;
    /**
     * Both ids are 0 until they are assigned, and no running Java thread has id 0, so they must be
     * set before any check runs. volatile lets checks on one thread see ids written by another.
     */
    public static volatile long uiThreadId;

    public static void assertUiThread() {
        final long threadId = Thread.currentThread().getId();
        if (threadId != uiThreadId) {
            Assertions.fail("Invalid thread id (" + threadId + "), may only be executed on UI Thread, ui=" + uiThreadId +
                ", surface=" + surfaceThreadId);
        }
    }

    public static void assertSurfaceThread() {
        final long threadId = Thread.currentThread().getId();
        if (threadId != surfaceThreadId) {
            Assertions.fail("Invalid thread id (" + threadId + "), may only be executed on surface Thread, ui=" + uiThreadId +
                ", surface=" + surfaceThreadId);
        }
    }
}
