/*
 * An empty final class with no members, so nothing can be read from it or called on it.
 */
package app.gameplay;

public final class AssetPaths {}
