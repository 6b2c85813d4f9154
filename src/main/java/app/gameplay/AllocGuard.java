package app.gameplay;

import android.util.Log;

/**
 * Base class whose construction is reported while the guard is active, to
 * spot allocations where none are allowed.
 * 
 * 
 */
public class AllocGuard {

    /**
     * Static and unsynchronized. Every subclass constructor reads it, so set it around code that
     * must not allocate.
     */
    public static boolean guardActive = false;
    public static boolean guardVerbose = false;

    /**
     * When this constructor is called the AllocGuard checks if a guard is
     * active and if so dumps some information via simple log call.
     */
    public AllocGuard() {
        if (guardActive) {
            reportAllocation(this);
        }
    }

    /**
     * Logs only when DebugFlags.logEnabled is set; it never throws.
     */
    public static void reportAllocation(Object object) {
        if (DebugFlags.logEnabled) {
            final String string = "An allocation of type "
                    + object.getClass().getName()
                    + " occurred while the AllocGuard is active.";
            Log.e("ExampleStudio", string, new RuntimeException());
        }
    }

}
