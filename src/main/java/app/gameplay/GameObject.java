/*
 * Base for pooled game objects that live inside an ObjectManager and are updated by it each frame.
 */
package app.gameplay;

public abstract class GameObject extends PoolableObject {
    public ObjectManager parent;

    public abstract void update(float f);

    public final void removeFromParent() {
        // Only queues the removal in the parent, and needs parent to be set.
        this.parent.remove(this);
    }

    @Override
    public void reset() {
        this.parent = null;
    }

    @Override
    protected final void markReturned() {
        super.markReturned();
        // recycle calls reset before releasing to the pool, so parent is already cleared when this
        // check runs.
        Assertions.assertMessage(this.parent == null, "non null parent container on dealloc");
    }
}
