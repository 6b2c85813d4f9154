package app.gameplay;

import java.util.Comparator;

/**
 * Base class for generic sort algorithms
 *
 */
public abstract class Sorter {
    /**
     * Sorts the first count entries of objects in place, ordered by c.
     */
    public abstract void sort(Object[] objects, int count, Comparator c);
}
