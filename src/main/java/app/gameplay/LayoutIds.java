/*
 * An empty final class that declares no members at all.
 */
package app.gameplay;

public final class LayoutIds {}
