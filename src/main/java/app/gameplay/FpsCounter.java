/*
 * Measures frame timing from successive onFrame calls, using only static state. Each call adds the
 * time since the previous call. The FPS value is recomputed once more than 400 ms has built up in
 * the window, and the maximum frame time is cleared every 2 seconds.
 */
package app.gameplay;

import android.os.SystemClock;

public final class FpsCounter {
    private static long lastFrameTime = 0;
    private static long totalFrameTime = 0;
    private static int frameCount = 0;
    private static int windowTimeTotal = 0;
    private static int windowFrameCount = 0;
    private static int maxFrameTime = 0;
    private static int fps = 0;
    private static long windowStart;

    /** Must be called once every frame, equally regularly. */
    public static void onFrame() {
        final long now = SystemClock.uptimeMillis();
        // On the first call lastFrameTime is 0, so the gap is huge and the check below skips it.
        final int frameTime = (int) (now - lastFrameTime);
        // Gaps of a second or more are not counted.
        if (frameTime < 1000) {
            // windowStart starts at 0, so the first counted frame resets the maximum and starts
            // the 2-second period.
            if ((now - windowStart) > 2000) {
                maxFrameTime = 0;
                windowStart = now;
            }
            // The check runs before the current frame is added, so that frame counts toward the
            // next window.
            if (windowTimeTotal > 400) {
                // Integer arithmetic: for example, 25 frames over 410 ms gives 25000 / 410 = 60.
                fps = (1000 * windowFrameCount) / windowTimeTotal;
                windowFrameCount = 0;
                windowTimeTotal = 0;
            }
            totalFrameTime += frameTime;
            frameCount += 1;
            maxFrameTime = Math.max(maxFrameTime, frameTime);
            windowTimeTotal += frameTime;
            windowFrameCount += 1;
        }
        lastFrameTime = now;
    }

    /** Restarts the FPS computations. */
    public static void reset() {
        totalFrameTime = 0;
        frameCount = 0;
        windowTimeTotal = 0;
        windowFrameCount = 0;
        maxFrameTime = 0;
        lastFrameTime = SystemClock.uptimeMillis();
    }

    /** Frames per second. */
    public static int getFps() {
        return fps;
    }

    /** Maximum frame time of this period, in milliseconds. */
    public static int getMaxFrameTime() {
        return maxFrameTime;
    }
}
