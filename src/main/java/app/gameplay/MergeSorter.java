/*
 * Sorts the first count entries with a top-down merge sort that alternates between the array and a
 * scratch buffer rather than copying back after every merge. mergeSort returns true when a range's
 * sorted result lies in src and false when it lies in dest. The buffer grows to the array's length
 * and is kept between calls.
 */
package app.gameplay;

import dk.lantevik.util.XorShiftRandom;

import java.util.Comparator;

/**
 * Merge sort implementation
 */
public final class MergeSorter extends Sorter {
	XorShiftRandom random = new XorShiftRandom();
	int[] pair = new int[2];

	Object[] buffer;

	public MergeSorter() {
		buffer = new Object[200];
	}

	@Override
	public final void sort(Object[] objects, int count, Comparator c) {
		if (buffer.length < objects.length) {
			buffer = new Object[objects.length];
		}

		// With count 0, high is -1, so nothing is merged or copied.
		boolean copyBuffer = mergeSort(objects, buffer, 0, count - 1, c);
		if (!copyBuffer) {
			Object[] tmp = buffer;
			for (int i = 0; i < count; ++i) {
				objects[i] = tmp[i];
			}
		}
	}

	private boolean mergeSort(Object[] src, Object[] dest, int low, int high, Comparator c) {
		// A range of one element is already sorted where it lies, in src.
		boolean swapSource = true;
		if (low < high) {
			int middle = (low + high) / 2;
			boolean b1 = mergeSort(src, dest, low, middle, c);
			boolean b2 = mergeSort(src, dest, middle + 1, high, c);
			// The halves ended up in different arrays, so the half still in src is copied into
			// dest and both are merged from dest.
			if (b1 != b2) {
				if (b1) {
					for (int i = low; i <= middle; ++i) {
						dest[i] = src[i];
					}
					b1 = false;
				} else {
					for (int i = middle + 1; i <= high; ++i) {
						dest[i] = src[i];
					}
				}
			}
			if (b1) {
				merge(src, dest, low, middle + 1, high, c);
				swapSource = false;
			} else {
				merge(dest, src, low, middle + 1, high, c);
			}
		}
		return swapSource;
	}

	private static void merge(Object[] src, Object[] dest, int low, int middle, int high, Comparator c) {
		int left = low;
		int right = middle;
		int to = low;

		// The right run's start becomes the left run's last index.
		middle--;
		while (left <= middle && right <= high) {
			// Taking the left element on ties keeps equal elements in their input order.
			if (c.compare(src[left], src[right]) <= 0) {
				dest[to] = src[left];
				++left;
			} else {
				dest[to] = src[right];
				++right;
			}
			++to;
		}

		while (left <= middle) {
			dest[to] = src[left];
			++left;
			++to;
		}

		while (right <= high) {
			dest[to] = src[right];
			++right;
			++to;
		}
	}
}
