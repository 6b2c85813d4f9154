/*
 * Typed key-value contract that AbstractPreferenceStore builds on and PreferenceStore backs with
 * Android SharedPreferences.
 */
package app.gameplay;

public interface KeyValueStore 
{
    void putInt(String key, int value);

    void putString(String key, String value);

    void putBoolean(String key, final boolean value);

    boolean contains(String key);

    int getInt(String key, final int defaultValue);

    String getString(String key, final String defaultValue);

    boolean getBoolean(String key);

    boolean isFlagSet(final String key);
}
