/*
 * A predicate with no arguments; NONE is a shared instance whose test returns false.
 */
package app.gameplay;

public interface BooleanCheck {
	
	public static final BooleanCheck NONE = new FalseCheck();
	
	boolean test();

}
