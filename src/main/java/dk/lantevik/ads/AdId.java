package dk.lantevik.ads;

/**
 * Which ad unit a banner shows.
 */
public enum AdId {
	NORMAL
}
