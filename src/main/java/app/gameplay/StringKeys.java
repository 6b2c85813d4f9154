/*
 * An empty final class that declares no fields or methods.
 */
package app.gameplay;

public final class StringKeys {}
