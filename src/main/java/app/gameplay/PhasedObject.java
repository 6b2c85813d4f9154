/*
 * A phase-ordered container that is itself Phased, so it can be a child in another phased manager;
 * its add, remove and detach only delegate and are sealed against overriding.
 */
package app.gameplay;

public abstract class PhasedObject extends PhasedObjectManager implements Phased {
    public int phase;

    @Override
    public final int getPhase() {
        return this.phase;
    }

    @Override
    public final void add(GameObject gameObject) {
        super.add(gameObject);
    }

    @Override
    public final void remove(GameObject gameObject) {
        super.remove(gameObject);
    }

    @Override
    public final void detach(GameObject gameObject) {
        super.detach(gameObject);
    }

    public PhasedObject() {
    }

    public PhasedObject(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }
}
