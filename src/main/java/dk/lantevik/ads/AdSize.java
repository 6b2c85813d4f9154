package dk.lantevik.ads;

/**
 * The size of a banner.
 */
public enum AdSize {
	BANNER
}
