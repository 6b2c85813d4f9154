/*
 * Marker interface that adds no members to GestureTarget; GestureGroup is built from these.
 */
package app.gameplay;

public interface Clickable extends GestureTarget {
}
