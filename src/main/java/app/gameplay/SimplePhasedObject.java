/*
 * Leaf game object carrying a phase so it can be added to phased managers.
 */
package app.gameplay;

public abstract class SimplePhasedObject extends GameObject implements Phased {
    public int phase;

    @Override
    public final int getPhase() {
        return this.phase;
    }
}
