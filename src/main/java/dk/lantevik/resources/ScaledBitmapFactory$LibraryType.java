package dk.lantevik.resources;

/**
 * Only these two constants exist, so any switch on this type must handle both.
 */
public enum ScaledBitmapFactory$LibraryType {
    LONG,
    SHORT;
}
