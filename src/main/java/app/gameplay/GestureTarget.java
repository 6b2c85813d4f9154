/*
 * Contract for touch targets: hit test, drag updates, release and cancel.
 */
package app.gameplay;

public interface GestureTarget {
	public abstract boolean contains(Vector2 position);

	public abstract boolean onDrag(Vector2 position);

	public abstract void release(Vector2 position);

	public abstract void cancel();

}
