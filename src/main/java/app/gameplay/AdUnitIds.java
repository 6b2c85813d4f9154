/*
 * A final class with no fields or methods, so it holds no state and no behaviour.
 */
package app.gameplay;

public final class AdUnitIds {}
