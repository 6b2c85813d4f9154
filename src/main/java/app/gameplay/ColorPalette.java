/*
 * An empty final class: it declares no constants, fields or methods.
 */
package app.gameplay;

public final class ColorPalette {}
