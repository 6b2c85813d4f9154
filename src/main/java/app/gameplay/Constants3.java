/*
 * Declares an empty final class with no fields or methods.
 */
package app.gameplay;

public final class Constants3 {
}
