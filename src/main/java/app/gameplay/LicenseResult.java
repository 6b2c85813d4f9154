package app.gameplay;

/**
 * The licence validator's answer: licensed only counts with the server's token.
 */
final class LicenseResult {
	boolean licensed;
	String token;
}
