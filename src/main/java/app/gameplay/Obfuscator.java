package app.gameplay;

import licensing.ValidationException;

/**
 * Turns preference values into stored text and back, for ObfuscatedPreferences.
 */
public interface Obfuscator {
	String encrypt(String original);

	String decrypt(String obfuscated) throws ValidationException;
}
