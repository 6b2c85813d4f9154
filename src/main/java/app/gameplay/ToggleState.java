/*
 * Holds a single mutable enabled flag and has no behavior of its own.
 */
package app.gameplay;

public final class ToggleState {
	public boolean enabled;
}
