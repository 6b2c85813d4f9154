package app.gameplay;

import java.util.Comparator;

/**
 * Orders creeps by ascending life, with null slots first.
 */
final class TargetValueComparator implements Comparator {
    /** Outer class. */
    final BestTargetScanner owner;

    TargetValueComparator(BestTargetScanner owner) {
        this.owner = owner;
    }

    @Override
	public final int compare(Object o1, Object o2) {
        Creep c1 = (Creep) o1;
        Creep c2 = (Creep) o2;
        // Life values are compared exactly, so creeps less than 1 life apart are still ordered: 10.5
        // comes after 10.
        if (c1 == null) {
            return (c2 == null) ? 0 : -1;
        }
        return (c2 == null) ? 1 : Float.compare(c1.life, c2.life);
    }
}
