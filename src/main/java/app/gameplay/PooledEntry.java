/*
 * Holds a fixed size and a public slot number; markInvalid sets slot to Integer.MAX_VALUE.
 */
package app.gameplay;

public final class PooledEntry {

	public int slot;
	private int size;

	public int getSize() {
		return size;
	}

	public PooledEntry(int size) {
		this.size = size;
	}

	public void markInvalid() {
		this.slot = Integer.MAX_VALUE;
	}

}
