/*
 * Stores and reads SharedPreferences strings through a supplied encrypt/decrypt object. The editor
 * is created on the first write and reused after that.
 */
package app.gameplay;

import android.content.SharedPreferences;
import android.util.Log;

import licensing.ValidationException;

public final class ObfuscatedPreferences {
	private final SharedPreferences prefs;
	private final Obfuscator obfuscator;
	SharedPreferences.Editor editor;

	public ObfuscatedPreferences(SharedPreferences preferences, Obfuscator nullObfuscator) {
		prefs = preferences;
		obfuscator = nullObfuscator;
		editor = null;
	}

	public final void putEncrypted(String key, String value) {
		if (editor == null)
			editor = prefs.edit();
		value = obfuscator.encrypt(value);
		editor.putString(key, value);
	}

	public final String getDecrypted(String key, String defaultValue) {
		// A missing key, or a stored value that fails validation, returns defaultValue. A
		// validation failure is only logged, with the key name.
		String value = prefs.getString(key, null);
		if (value != null) {
			try {
				defaultValue = obfuscator.decrypt(value);
			} catch (ValidationException e) {
				Log.w("TowerGame", "Validation error while reading preference: " + key);
			}
		}
		return defaultValue;
	}
}
