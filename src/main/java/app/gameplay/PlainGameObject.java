package app.gameplay;

/**
 * Adds nothing to ObjectManager, and being final it cannot be extended.
 */
public final class PlainGameObject extends ObjectManager {
}
