/*
 * Orders creeps by getCachedLength from smallest to largest, so the creep with the least remaining
 * distance sorts first. A null sorts after a non-null, and two nulls compare equal.
 */
package app.gameplay;

import java.util.Comparator;

final class CreepComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        int n = -1;
        final GameObject baseGameComponent = (GameObject) o;
        final GameObject baseGameComponent2 = (GameObject) o2;
        // A null first argument with a non-null second gives 1. A non-null first with a null
        // second keeps the initial -1. Two nulls give 0.
        if (baseGameComponent == null || baseGameComponent2 == null) {
            if (baseGameComponent == null && baseGameComponent2 != null) {
                n = 1;
            } else if (baseGameComponent2 != null || baseGameComponent == null) {
                n = 0;
            }
        } else {
            final float cachedLength = ((Creep) baseGameComponent).getCachedLength();
            final float cachedLength2 = ((Creep) baseGameComponent2).getCachedLength();
            if (cachedLength < cachedLength2) {
                n = -1;
            } else if (!(cachedLength > cachedLength2)) {
                final int floatToIntBits = Float.floatToIntBits(cachedLength);
                final int floatToIntBits2 = Float.floatToIntBits(cachedLength2);
                if (floatToIntBits != floatToIntBits2) {
                    if (floatToIntBits < floatToIntBits2) {
                        n = -1;
                    } else {
                        n = 1;
                    }
                } else {
                    n = 0;
                }
            } else {
                n = 1;
            }
        }
        return n;
    }
}
