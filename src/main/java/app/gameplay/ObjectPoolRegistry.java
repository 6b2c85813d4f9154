/*
 * Maps each class to its own ObjectPool2, creating a pool of the default size on the first acquire
 * of an unregistered class.
 */
package app.gameplay;

import com.google.common.collect.Maps;

import java.util.HashMap;

public final class ObjectPoolRegistry {
    public final HashMap pools = Maps.newHashMap();
    private final int defaultPoolSize;

    public ObjectPoolRegistry() {
        this.defaultPoolSize = 10;
    }

    public ObjectPoolRegistry(int i) {
        this.defaultPoolSize = i;
    }

    public final void registerPool(Class cls, int i) {
        // Replaces any existing pool for the class, together with that pool's idle objects.
        this.pools.put(cls, new ObjectPool2(cls, i));
    }

    public final Object acquire(Class cls) {
        ObjectPool2 objectPool2 = (ObjectPool2) this.pools.get(cls);
        if (objectPool2 == null) {
            objectPool2 = new ObjectPool2(cls, this.defaultPoolSize);
            this.pools.put(cls, objectPool2);
        }
        Object acquire = objectPool2.acquire();
        if (acquire instanceof GameObject) {
            Assertions.assertTrue(((GameObject) acquire).parent == null);
        }
        if (acquire instanceof Drawable2) {
            throw new IllegalStateException("Jonas du skal trække DrawableObjects fra GLRegistry.drawableFactory, istedet for fra GenericPool");
        }
        return acquire;
    }

    /**
     * Looks the pool up by the object's exact runtime class, so the object must come from a pool
     * this registry holds.
     */
    public final void release(Object obj) {
        if (obj instanceof GameObject) {
            Assertions.assertTrue(((GameObject) obj).parent == null);
        }
        ((ObjectPool2) this.pools.get(obj.getClass())).release(obj);
    }
}
