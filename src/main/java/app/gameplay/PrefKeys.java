/*
 * An empty final class that declares no keys or other members.
 */
package app.gameplay;

public final class PrefKeys {}
