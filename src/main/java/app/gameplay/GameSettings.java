package app.gameplay;

/**
 * data object for runtime settings
 */
public final class GameSettings {
    /** Width of the screen */
    public int screenWidth;
    /** Height of the screen */
    public int screenHeight;

    /** Width of the game area */
    public float gameWidth;
    /** Height of the game area */
    public float gameHeight;

    /**
     * Scale of the game, applied e.g. to font sizes.
     */
    public float gameScale;

    public String glVersion;

    public boolean drawTextureSupported;

    public String platformName;

    public boolean hardwareRenderer;

    public String glRenderer;

    /**
     * Mipmap setting used while {@link #mipmapOverridden} is set.
     */
    private boolean mipmapEnabled;

    /**
     * If set, the mipmap setting is taken from this object instead of the
     * stored preference.
     */
    public boolean mipmapOverridden;

    /**
     * Gates the creation and release of hardware buffers.
     */
    public boolean vboSupported;

    public boolean npotTexturesSupported;

    /**
     * @return <code>true</code> if mipmapping of textures is enabled.
     */
    public final boolean isMipmapEnabled() {
        // When not overridden, the stored preference is read on every call and the field is
        // ignored.
        if (mipmapOverridden) {
            return mipmapEnabled;
        } else {
            return PreferenceStores.getNonBackupStore().getBoolean(
                    "gl_mipmap_key");
        }
    }

    /**
     * Sets the mipmap style and stores it in the preferences.
     * 
     * @see GameSettings#isMipmapEnabled()
     * @param enabled the parameter to store in the preferences.
     */
    public final void setMipmapEnabled(boolean enabled) {
        // The preference is always written, so the value survives restarts. The field is only read
        // while mipmapOverridden is set.
        mipmapEnabled = enabled;
        PreferenceStores.getNonBackupStore().putBoolean(
                "gl_mipmap_key", enabled);
    }

    public final Vector2 getGameSize() {
        // Returns a new vector on each call; changing it does not change these settings.
        return new Vector2(gameWidth, gameHeight);
    }

}
