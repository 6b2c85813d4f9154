/*
 * Keeps a stack of pre-built instances of one class and hands them out and takes them back without
 * new allocation. Slots below usedCount are empty because their objects are out; slots from
 * usedCount up hold idle objects. When every object is out, acquire doubles the array and builds
 * fresh instances only for the new upper half. Poolable instances get a back-reference to the pool
 * so their recycle call can return them here.
 */
package app.gameplay;

import android.util.Log;

import dk.lantevik.gamegraph.PoolEmptyException;

import java.lang.reflect.Array;

public class ObjectPool2 {
    public int usedCount;
    protected final Class type;
    public Object[] objects;

    public ObjectPool2(Class cls) {
        this(cls, 12);
    }

    public ObjectPool2(Class cls, int i) {
        this.type = cls;
        this.objects = (Object[]) Array.newInstance(cls, i);
        populate(i, 0);
    }

    public final Object acquire() {
        if (this.usedCount == this.objects.length) {
            if (Assertions.verbose) {
                Assertions.failWithObject("Object pool of type exhausted! You may want to call the allocation trace methods in this class. Size was: " + this.objects.length, this.type);
            }
            // Pool is exhausted: double its size and fill the new slots
            int length = this.objects.length * 2;
            // Example: with 12 slots all out, the new array has 24 slots, slots 12 to 23 are
            // filled and slot 12 is returned; slots 0 to 11 stay empty until released objects come
            // back.
            int length2 = this.objects.length;
            this.objects = (Object[]) Array.newInstance(this.type, length);
            populate(length - length2, length2);
            if (DebugFlags.debugEnabled || this.objects.length > 1000) {
                Log.w("PriveMex", new PoolEmptyException("Enlarged pool of class " + this.type + " to size: " + this.objects.length));
            }
        }
        Object obj = this.objects[this.usedCount];
        // Cleared so the pool holds no reference to an object that is in use.
        this.objects[this.usedCount] = null;
        this.usedCount++;
        if (obj instanceof PoolableObject) {
            ((PoolableObject) obj).markAcquired();
        }
        return obj;
    }

    public void release(Object obj) {
        if (obj instanceof PoolableObject) {
            ((PoolableObject) obj).markReturned();
        }
        Class expected = this.type;
        Class actual = obj.getClass();
        // Only the exact pooled class is accepted, not subclasses.
        if (!expected.equals(actual)) {
            throw new AssertionError("Assertion failed, not equal: 1: " + expected + ", 2: " + actual);
        }
        if (Assertions.enabled) {
            SimpleAssertions.requireTrue(this.usedCount > 0);
        }
        // With nothing handed out, the released object is not stored.
        if (this.usedCount > 0) {
            this.usedCount--;
            this.objects[this.usedCount] = obj;
        }
    }

    protected void populate(int i, int i2) {
        Object[] objArr = this.objects;
        for (int i3 = i2; i3 < i2 + i; i3++) {
            try {
                Object createInstance = createInstance();
                objArr[i3] = createInstance;
                if (createInstance instanceof PoolableObject) {
                    ((PoolableObject) createInstance).pool = this;
                }
            } catch (Exception e) {
                throw new RuntimeException("Unable to instantiate object with class: " + this.type.getName(), e);
            }
        }
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor; populate rethrows any failure
     * as a RuntimeException naming the class.
     */
    protected Object createInstance() throws IllegalAccessException, InstantiationException {
        Object newInstance = this.type.newInstance();
        if (AllocGuard.guardActive) {
            AllocGuard.reportAllocation(newInstance);
        }
        return newInstance;
    }

    public final boolean isIdle() {
        return this.usedCount == 0;
    }
}
