/*
 * Comparator for sorting game objects by phase; any non-null object passed in must implement
 * Phased.
 */
package app.gameplay;

import java.util.Comparator;

// Orders objects by ascending phase, with nulls last
final class PhaseComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        int i;
        GameObject gameObject = (GameObject) obj;
        GameObject gameObject2 = (GameObject) obj2;
        if (gameObject == null || gameObject2 == null) {
            if (gameObject != null || gameObject2 == null) {
                if (gameObject2 != null || gameObject == null) {
                    i = 0;
                } else {
                    i = -1;
                }
            } else {
                i = 1;
            }
        } else {
            // Phase difference: phases 2 and 5 give -3, so phase 2 sorts first; two nulls compare
            // as equal.
            i = ((Phased) gameObject).getPhase() - ((Phased) gameObject2).getPhase();
        }
        return i;
    }
}
