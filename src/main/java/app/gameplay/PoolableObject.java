/*
 * Base for objects that an ObjectPool2 hands out, tracking whether each one is currently checked
 * out.
 */
package app.gameplay;

public abstract class PoolableObject extends AllocGuard {
    public ObjectPool2 pool;
    private boolean pooled;

    public abstract void reset();

    protected final void markAcquired() {
        this.pooled = true;
    }

    protected void markReturned() {
        if (this.pooled) {
            this.pooled = false;
            return;
        }
        // Releasing an object twice, or one that was never acquired, throws here.
        throw new AssertionError("unused object returned to pool");
    }

    public final void recycle() {
        reset();
        // Objects built outside a pool are only reset.
        if (this.pool != null) {
            this.pool.release(this);
        }
    }
}
