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
        // The life difference is truncated, so creeps less than 1 life apart compare equal: 10.5
        // against 10 gives 0.
        return (c1 == null) ? -1 : ((c2 == null) ? 1 : (int) (c1.life - c2.life));
    }
}
