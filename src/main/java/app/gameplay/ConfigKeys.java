/*
 * A final class with no members, so it supplies nothing at runtime.
 */
package app.gameplay;

public final class ConfigKeys {}
