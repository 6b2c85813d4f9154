/*
 * Growable list of primitive ints. add appends at index size, and once the array is full it
 * reports through Assertions.fail when verbose, then grows the array via MemoryUtils.growArray.
 * Callers read elements and size directly, and only the first size slots count. toString prints
 * the whole backing array, unused slots included.
 */
package app.gameplay;

import java.util.Arrays;

public final class IntArrayList {

	public IntArrayList(int capacity) {
		elements = new int[capacity];
	}

	public void add(int e) {
		if (size >= elements.length) {
			if (Assertions.verbose) {
				Assertions.fail("Used up space in IntArrayList");
			}
			elements = (int[]) MemoryUtils.growArray(elements);
		}
		elements[size++] = e;
	}

	public int[] elements;
	public int size;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes a copy trimmed to size, so spare capacity never changes the hash, matching
		// equals.
		result = prime * result + Arrays.hashCode(Arrays.copyOf(elements, size));
		result = prime * result + size;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntArrayList other = (IntArrayList) obj;
		if (size != other.size)
			return false;
		boolean result = true;
		for (int i = 0; i < size; ++i) {
			result &= elements[i] == other.elements[i];
		}
		return result;
	}

	@Override
	public String toString() {
		return "IntArrayList [" + Arrays.toString(elements) + ", size=" + size
				+ "]";
	}

}
