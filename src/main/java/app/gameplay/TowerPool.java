/*
 * Collects recycled PooledEntry objects in an ObjectList, stamping each with the given generation
 * as its slot.
 */
package app.gameplay;

public final class TowerPool {
	public ObjectList pool;

	public TowerPool(int capacity) {
		pool = new ObjectList(capacity, false,PooledEntry.class);
	}

	public PooledEntry recycle(PooledEntry object, int generation) {
		object.slot = generation;
		pool.add(object);
		return object;
	}
}
