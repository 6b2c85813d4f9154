/*
 * Pools QuadItems for QuadBatcher. release hands the item's drawable back to that drawable's own
 * pool, if any, before clearing the item.
 */
package app.gameplay;

/**
 * Internal pool for <code>QuadItem</code>'s
 *
 */
public final class QuadPool extends ObjectPool2 {
    final QuadBatcher batcher;

    QuadPool(QuadBatcher batcher2, int i) {
        super(QuadItem.class, i);
        batcher = batcher2;
    }

    @Override
    public final void release(Object e) {
        final QuadItem q = ((QuadItem) e);
        final Drawable2 t = q.texture;
        final ObjectPool2 tp = t.getPool();
        if (tp != null) {
            tp.release(t);
        }
        // reset nulls texture, so the drawable must be read before this call.
        q.reset();
        super.release(q);
    }

    @Override
    protected final void populate(int count, int start) {
        Object[] objects = this.objects;
        for (int i = start; i < start + count; ++i) {
            objects[i] = new QuadItem();
        }
    }
}
