package app.gameplay;

/**
 * Adds nothing to BaseScreen, and being final it cannot be extended.
 */
public final class PlainGameObject extends BaseScreen {
}
