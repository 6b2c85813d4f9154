/*
 * Declares a package-private class with no fields or methods.
 */
package app.gameplay;

final class Constants2 {
}
