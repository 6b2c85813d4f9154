package dk.lantevik.androidapi8;

import android.view.MotionEvent;

/** Reads of MotionEvent that came with API level 8. */
public final class MotionEventReader8 {

    private MotionEventReader8() {
    }

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }

    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }
}
