/*
 * Marker interface with no methods for saved state passed along with results.
 */
package app.gameplay;

public interface SaveState {
}
