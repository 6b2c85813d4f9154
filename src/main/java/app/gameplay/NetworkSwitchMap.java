/*
 * A final class with no members, so it holds no mapping data.
 */
package app.gameplay;

public final class NetworkSwitchMap {}
