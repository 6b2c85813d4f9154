/*
 * Manages creeps only. When constructed with isQueenManager set, its active list uses
 * CreepComparator and is re-sorted in flushPending. Sorting happens after any add, or on every
 * flush when sortPending is set.
 */
package app.gameplay;

public final class CreepObjectManager extends ObjectManager {
    private static final CreepComparator COMPARATOR;
    private final boolean isQueenManager;
    private final boolean sortPending;
    private boolean dirty;

    public CreepObjectManager(final boolean isQueenManager, final boolean sortPending) {
        super();
        this.isQueenManager = isQueenManager;
        this.sortPending = sortPending;
        if (isQueenManager) {
            this.dirty = false;
            // Only this kind of manager gets the comparator, and only it is ever sorted below.
            this.activeObjects.setComparator(CreepObjectManager.COMPARATOR);
        }
    }

    @Override
    public final void flushPending() {
        super.flushPending();
        // dirty is set by add and cleared once the sort has run. Without isQueenManager, it has no
        // effect.
        if ((this.dirty || this.sortPending) && this.isQueenManager) {
            final ObjectList objects = this.activeObjects;
            // An empty list is not sorted, but dirty is still cleared.
            if (objects.count() > 0) {
                objects.sort();
            }
            this.dirty = false;
        }
    }

    @Override
    public final void add(final GameObject p0) {
        if (p0 instanceof Creep) {
            super.add(p0);
            this.dirty = true;
        } else {
            // A non-creep triggers an assertion failure and is never added.
            Assertions.assertMessage(false, "Can't add a non-Creep to a CreepObjectManager!");
        }
    }

    public final GameObject[] getCreeps() {
        return (GameObject[]) this.activeObjects.getArray();
    }

    public final int getCount() {
        return this.activeObjects.count();
    }

    static {
        COMPARATOR = new CreepComparator();
    }
}
