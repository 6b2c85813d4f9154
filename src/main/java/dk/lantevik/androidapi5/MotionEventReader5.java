/*
 * Each static method forwards to the MotionEvent method of the same name; a pointerIndex must lie
 * below getPointerCount.
 */
package dk.lantevik.androidapi5;

import android.view.MotionEvent;

/** Multi-touch reads of MotionEvent that came with API level 5. */
public final class MotionEventReader5 {

    /**
     * Private, so the class is only used through its static methods.
     */
    private MotionEventReader5() {
    }

    public static int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }
}
