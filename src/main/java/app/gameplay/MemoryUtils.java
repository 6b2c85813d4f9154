/*
 * Memory helpers: a low-memory check through ActivityManager, a reflective array doubler that
 * works for object and primitive arrays alike, and allocation of a small direct float buffer in
 * native byte order with one retry after garbage collection.
 */
package app.gameplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class MemoryUtils {
    private static final NumberFormat numberFormat;
    static {
        numberFormat = new DecimalFormat("#,###.###");
    }

    public static boolean isLowMemory(final Activity activity, final ActivityManager.MemoryInfo memoryInfo) {
        final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Fills the caller's MemoryInfo, so that object also holds the other figures after the
        // call.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    public static Object growArray(final Object array) {
        // Doubles the length, with a minimum of 1 for an empty array. For example, length 3 gives
        // a new array of 6 with the first 3 elements copied.
        int newSize = Math.max(Array.getLength(array) * 2, 1);
        int length = Array.getLength(array);
        // If doubling overflows to a negative number, newSize becomes 1 and the original array is
        // returned unchanged.
        if (newSize > length) {
            Class type = array.getClass().getComponentType();
            Object newArray = Array.newInstance(type, newSize);
            System.arraycopy(array, 0, newArray, 0, length);
            return newArray;
        }
        return array;
    }

    private static ByteBuffer allocateNativeBuffer() {
        ByteBuffer byteBuffer;
        try {
            // 8 * 4 * 10 = 320 bytes, which the float view exposes as 80 floats.
            byteBuffer = ByteBuffer.allocateDirect(8 * 4 * 10).order(ByteOrder.nativeOrder());
        } catch (final OutOfMemoryError outOfMemoryError) {
            // One retry after two GC requests; a second OutOfMemoryError goes to the caller.
            System.gc();
            System.gc();
            byteBuffer = ByteBuffer.allocateDirect(8 * 4 * 10).order(ByteOrder.nativeOrder());
        }
        return byteBuffer;
    }

    public static FloatBuffer allocateFloatBuffer() {
        return allocateNativeBuffer().asFloatBuffer();
    }
}
