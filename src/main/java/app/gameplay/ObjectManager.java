/*
 * Holds child game objects and updates each of them every frame. Adds, removals and detaches are
 * queued in pending lists and applied by flushPending at the start of update, so the active list
 * does not change while it is being iterated. Removed children are recycled to their pool during
 * the flush, while detached ones only leave the list and stay alive. Each child's parent field
 * points back to its manager, and because the manager is itself a GameObject, managers can nest.
 */
package app.gameplay;

public class ObjectManager extends GameObject {
    public final ObjectList activeObjects;
    final ObjectList pendingAdd;
    public final ObjectList pendingRemove;
    private final ObjectList pendingDetach;

    /**
     * Capacities of the active, pending-add, pending-remove and pending-detach lists, in that
     * order.
     */
    public ObjectManager(int i, int i2, int i3, int i4) {
        this.activeObjects = new ObjectList(i, false, GameObject.class);
        this.pendingAdd = new ObjectList(i2, false, GameObject.class);
        this.pendingRemove = new ObjectList(i3, false, GameObject.class);
        this.pendingDetach = new ObjectList(i4, false, GameObject.class);
    }

    public void flushPending() {
        // Adds are applied first, so an object added and removed in the same frame is found in the
        // active list by the removal pass below.
        this.activeObjects.addAll(this.pendingAdd);
        this.pendingAdd.clear();
        int count = this.pendingRemove.count();
        if (count > 0) {
            Object[] array = this.pendingRemove.getArray();
            for (int i = 0; i < count; i++) {
                GameObject gameObject = (GameObject) array[i];
                Assertions.assertObject(this.activeObjects.remove(gameObject), "object set to be removed not found in ObjectManager", gameObject);
                // recycle resets the object, which clears its parent, before handing it back to
                // its pool.
                gameObject.recycle();
            }
            this.pendingRemove.clear();
        }
        int count2 = this.pendingDetach.count();
        if (count2 > 0) {
            Object[] array2 = this.pendingDetach.getArray();
            for (int i2 = 0; i2 < count2; i2++) {
                GameObject gameObject2 = (GameObject) array2[i2];
                Assertions.assertObject(this.activeObjects.remove(gameObject2), "object set to be detached not found in ObjectManager", gameObject2);
            }
            this.pendingDetach.clear();
        }
    }

    @Override
    public void update(float f) {
        flushPending();
        // The count is read once; objects added during this loop wait in pendingAdd until the next
        // flush.
        int count = this.activeObjects.count();
        if (count > 0) {
            Object[] array = this.activeObjects.getArray();
            for (int i = 0; i < count; i++) {
                GameObject gameObject = (GameObject) array[i];
                gameObject.update(f);
            }
        }
    }

    public final ObjectList getActiveObjects() {
        return this.activeObjects;
    }

    public final int getActiveCount() {
        return this.activeObjects.count();
    }

    public final GameObject getObject(int i) {
        return (GameObject) this.activeObjects.get(i);
    }

    public ObjectManager() {
        this.activeObjects = new ObjectList(8, false, GameObject.class);
        this.pendingAdd = new ObjectList(4, false, GameObject.class);
        this.pendingRemove = new ObjectList(4, false, GameObject.class);
        this.pendingDetach = new ObjectList(4, false, GameObject.class);
    }

    public void add(GameObject gameObject) {
        this.pendingAdd.add(gameObject);
        // An object belongs to one manager at a time; detach, or the reset done by recycle, clears
        // parent so it can be added again.
        if (gameObject.parent != null) {
            throw new IllegalStateException("Object was already attached to an objectmanager: " + gameObject.getClass() + ", " + gameObject);
        }
        gameObject.parent = this;
    }

    public void remove(GameObject gameObject) {
        Assertions.assertObject(this.activeObjects.contains(gameObject) || this.pendingAdd.contains(gameObject), "object set to be removed not found in ObjectManager", gameObject);
        Assertions.assertObject(!this.pendingDetach.contains(gameObject), "Object set to be detached, now removing. This case has not been carefully considered, review ObjectManager and usage", gameObject);
        // Removing the same object twice in one frame queues it once, so it is recycled once.
        if (!this.pendingRemove.contains(gameObject)) {
            this.pendingRemove.add(gameObject);
        }
    }

    public void detach(GameObject gameObject) {
        Assertions.assertObject(this.activeObjects.contains(gameObject) || this.pendingAdd.contains(gameObject), "object set to be removed not found in ObjectManager", gameObject);
        SimpleAssertions.requireObject(!this.pendingRemove.contains(gameObject), "object already set to be removed previously in this frame", gameObject);
        SimpleAssertions.requireObject(!this.pendingDetach.contains(gameObject), "object already set to be detached previously in this frame", gameObject);
        this.pendingDetach.add(gameObject);
        // Cleared now rather than at flush, so the object can join another manager in the same
        // frame; detached objects are not recycled.
        gameObject.parent = null;
    }

    public final Object findObject(Class cls) {
        // Matches the exact runtime class only, not subclasses, checking active objects before
        // pending ones; returns null if none match.
        Object findIn = findIn(cls, this.activeObjects);
        return findIn == null ? findIn(cls, this.pendingAdd) : findIn;
    }

    private static Object findIn(Class cls, ObjectList objectList) {
        int count = objectList.count();
        for (int i = 0; i < count; i++) {
            GameObject gameObject = (GameObject) objectList.get(i);
            if (gameObject.getClass() == cls) {
                return cls.cast(gameObject);
            }
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        // Pending changes are applied first, so queued adds are recycled too and queued removals
        // are not recycled a second time.
        flushPending();
        int count = this.activeObjects.count();
        for (int i = 0; i < count; i++) {
            ((GameObject) this.activeObjects.get(i)).recycle();
        }
        this.activeObjects.clear();
    }
}
