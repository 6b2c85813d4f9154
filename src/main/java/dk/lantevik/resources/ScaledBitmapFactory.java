/*
 * Declares only two nested enums, LibraryType and Scale, with no other members.
 */
package dk.lantevik.resources;

public final class ScaledBitmapFactory {

    public enum LibraryType {
        LONG,
        SHORT;
    }

    public enum Scale {
        WIDTH,
        HEIGHT;
    }
}
