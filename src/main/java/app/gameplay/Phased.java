/*
 * Exposes an integer phase used to order objects in phased managers.
 */
package app.gameplay;

public interface Phased {
    int getPhase();
}
