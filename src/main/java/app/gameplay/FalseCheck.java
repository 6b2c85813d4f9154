/*
 * A BooleanCheck whose test returns false on every call; BooleanCheck.NONE uses it.
 */
package app.gameplay;

final class FalseCheck implements BooleanCheck {
	@Override
	public final boolean test() {
		return false;
	}
}
