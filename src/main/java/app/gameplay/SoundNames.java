/*
 * A final class with no members, so it defines no sound entries.
 */
package app.gameplay;

public final class SoundNames {}
