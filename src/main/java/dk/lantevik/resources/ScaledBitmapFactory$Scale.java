package dk.lantevik.resources;

/**
 * Only WIDTH and HEIGHT exist, so any switch on this type must cover both.
 */
public enum ScaledBitmapFactory$Scale {
    WIDTH,
    HEIGHT;
}
