package app.gameplay;

import android.util.Log;

import java.lang.reflect.Array;
import java.nio.BufferOverflowException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A growable array that compares items by identity. When the list is unordered and unsorted, a
 * removal moves the last item into the gap.
 */
public class ObjectList extends AllocGuard {
	private final boolean ordered;

	private Object[] items;

	private int size;

	private boolean sorted;

	private Sorter sorter;

	private Comparator comparator;

	public ObjectList(int initialCapacity, boolean ordered, Class type) {
		this.ordered = ordered;
		// The backing array has the given element type, so getArray() returns an array of that
		// type.
		items = (Object[]) Array.newInstance(type, initialCapacity);
		size = 0;
		sorted = false;
		sorter = new MergeSorter();
	}

	/***
	 * Creates a new list with certain initial capacity and a comparator
	 * @param cap Initial capacity of the list
	 * @param ordered Whether the order of the items stays stable after removals
	 * @param type Contained classtype
	 * @param comp The comparator used for sorting the list
	 */
	public ObjectList(int cap, boolean ordered, Class type, Comparator comp) {
		this.ordered = ordered;
		Assertions.assertTrue(cap > 0);
		items = (Object[]) Array.newInstance(type, cap);
		size = 0;
		comparator = comp;
		sorted = false;
		sorter = new MergeSorter();
	}

	/** Used to insert objects
	 * */
	public final void add(Object o) {
		if (Assertions.verbose)
			Assertions.assertObject(size < items.length, "Array exhausted!", o);
		// Grows instead of failing. In verbose mode the assertion reports the overflow first.
		if (size >= items.length) {			
			// Resize array if needed
			items = (Object[]) MemoryUtils.growArray(items);
			if (DebugFlags.debugEnabled && guardVerbose) {
				Log.w("PriveMex", "Enlarged array of class " + getClass().getSimpleName() + " to size: " + items.length 
				+ ", due when adding object of class " + o.getClass().getSimpleName(), new BufferOverflowException());
			}
		}
		items[size] = o;
		sorted = false;
		size++;
	}

	/**
	 * Size and array are read once, so adding a list to itself copies its original items a single
	 * time.
	 */
	public void addAll(ObjectList l) {
		int size = l.size;
		Object[] items = l.items;
		for (int i = 0; i < size; i++) {
			add(items[i]);
		}
	}

	/** Removes the given object from the array.
	 * */
	public boolean remove(Object value) {
		boolean change;
		int index = indexOf(value);
		if (index != -1) {
			removeAt(index);
			change = true;
		} else
			change = false;
		return change;
	}

	/**
	 * Returns true if the array contains the given object. Uses identity comparison.
	 */
	public final boolean contains(Object value) {
		return indexOf(value) != -1;
	}

	public void removeAt(int index) {
		Assertions.assertTrue(index < size);
		if (index >= size)
			return;
		
		// Ordered or sorted lists shift the later items down to keep their order; this costs O(n).
		if (ordered||sorted) {
			for (int i = index; i < size; i++) {
				if (i + 1 >= items.length || i + 1 >= size)// Clear the vacated last slot
					items[i] = null;
				else
					items[i] = items[i + 1];
			}
		} else {
			items[index] = items[size - 1];
			items[size - 1] = null;
			sorted = false;
		}
		size--;
	}

	/**
	 * Removes the last added object from list and returns it.
	 */
	public Object pop() {
		Object obj;
		if (size > 0) {
			obj = items[size - 1];
			items[size - 1] = null;
			size--;
		} else
			obj = null;

		return obj;
	}

	public final void clear() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
		sorted = false;
	}

	public final Object get(int index) {
		Assertions.assertMessage(index >= 0 && index < size, "index out of range");
		return index < size && index >= 0 ? items[index] : null;
	}
	
	/**
	 * This is the backing array: only the first count() slots are valid, and growth replaces the
	 * array.
	 */
	public final Object[] getArray() {
		return items;
	}

	private int indexOf(Object value) {
		int size = this.size;
		boolean sorted = this.sorted;
		Comparator comp = comparator;
		Object[] items = this.items;
		for (int i = 0; i < size; i++)
			if (items[i] == value)
				return i;
		return -1;
	}

	/**
	 * Without a comparator the items must be Comparable. Setting sorted makes later removals keep
	 * the order.
	 */
	public final void sort() {
		boolean isSorted = sorted;
		if (comparator != null) {
			sorter.sort(items, size, comparator);
		} else {
			Arrays.sort(items, 0, size );
		}
		sorted = true;
	}

	public final int count()
	{
		return size;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
		sorted = false;
	}

	public final boolean isEmpty() {
		return size == 0;
	}
}
