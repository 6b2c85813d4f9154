/*
 * Passes 0, false and the element class to ObjectList, and makes addAll, remove, removeAt, pop and
 * setComparator throw UnsupportedOperationException, so callers can hand out a list that these
 * calls cannot change.
 */
package app.gameplay;

import java.util.Comparator;

/** An empty list that rejects all modifications. */
public final class ReadOnlyList extends ObjectList {

    /** Creates a new read only list. */
    public ReadOnlyList(Class clazz) {
        super(0, false, clazz);
    }

    public @Override void addAll( ObjectList list) {
        throw new UnsupportedOperationException();
    }

    public @Override boolean remove( Object item) {
        throw new UnsupportedOperationException();
    }

    public @Override void removeAt( int index) {
        throw new UnsupportedOperationException();
    }

    public @Override Object pop() {
        throw new UnsupportedOperationException();
    }

    public @Override void setComparator( Comparator c) {
        throw new UnsupportedOperationException();
    }

}
