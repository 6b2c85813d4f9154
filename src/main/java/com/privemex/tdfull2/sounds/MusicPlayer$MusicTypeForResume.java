package com.privemex.tdfull2.sounds;

/**
 * Tells updatePlayback what to start when there is no current player; NONE starts nothing.
 */
public enum MusicPlayer$MusicTypeForResume {
   MENU,
   NONE;
}
