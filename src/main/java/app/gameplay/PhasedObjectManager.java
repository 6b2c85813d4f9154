/*
 * Object manager that keeps its active children sorted by ascending phase and accepts only Phased
 * objects, re-sorting at the next flush after an add.
 */
package app.gameplay;

public class PhasedObjectManager extends ObjectManager {
    private static final PhaseComparator phaseComparator = new PhaseComparator();
    private boolean needsSort;

    public PhasedObjectManager() {
        sortByPhase();
    }

    private void sortByPhase() {
        this.needsSort = false;
        // Both lists that receive new objects get the phase comparator.
        this.activeObjects.setComparator(phaseComparator);
        this.pendingAdd.setComparator(phaseComparator);
    }

    @Override
    public final void flushPending() {
        super.flushPending();
        // Re-sort by phase only after something was added
        if (this.needsSort) {
            ObjectList objectList = this.activeObjects;
            if (objectList.count() > 0) {
                objectList.sort();
            }
            this.needsSort = false;
        }
    }

    @Override
    public void add(GameObject gameObject) {
        if (gameObject instanceof Phased) {
            super.add(gameObject);
            this.needsSort = true;
            return;
        }
        // Non-Phased objects are not added; the assertion reports the attempt.
        Assertions.assertMessage(false, "Can't add a non-PhasedObject to a PhasedObjectManager!");
    }

    public PhasedObjectManager(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
        sortByPhase();
    }
}
