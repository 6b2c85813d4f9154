/*
 * Base type for a described reward that can be granted and taken back.
 */
package app.gameplay;

public abstract class Reward {
	public String description;

	public abstract void apply();

	public abstract void revoke();
}
