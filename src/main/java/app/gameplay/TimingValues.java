/*
 * A final class with no members, so it supplies no timing data.
 */
package app.gameplay;

public final class TimingValues {}
