package app.gameplay;

/** Pool of the per-tile lists of creeps standing on a tile. */
public final class ObjectPool extends ObjectPool2 {

    public ObjectPool(int size) {
        super(ObjectList.class, size);
    }

    @Override
    protected Object createInstance() {
        // The super constructor populates the pool before this class's fields are set, so only
        // constants can be used here.
        return new ObjectList(4, false, MovingCreep.class);
    }
}
