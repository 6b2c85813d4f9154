/*
 * Creates pooled drawables by reflection and tags each one with its pool so it can be handed back
 * later; on release each drawable is reset before the base pool takes it back.
 */
package app.gameplay;

/** A pool of Drawable2 instances of one specific class. */
public final class DrawablePool extends ObjectPool2 {

    final DrawableFactory owner;

    @Override
    protected final Object createInstance() throws IllegalAccessException, InstantiationException {
        // The pooled class needs a no-argument constructor for this call.
        final Drawable2 b = (Drawable2) this.type.newInstance();
        b.setPool( this);
        return b;
    }

    public DrawablePool( DrawableFactory owner, Class<?> cls, int freeCount) {
        super( cls, freeCount);
        this.owner = owner;
    }

    @Override
    public final void release( final Object object) {
        Drawable2 d = (Drawable2)object;
        d.reset();
        super.release( object);
    }

    @Override
    public final String toString() {
        return "usedCount=" + usedCount;
    }

}
