package app.gameplay;

import com.privemex.tdfull2.sounds.MusicPlayer;

/**
 * Loads or releases the music players off the UI thread, following the sound setting.
 */
public final class SoundLoadTask extends BackgroundTask
{
    final MusicPlayer musicPlayer;

    public SoundLoadTask(MusicPlayer musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    @Override
    protected final Object runInBackground(Object... params)
    {
        musicPlayer.refreshSoundSetting();
        return null;
    }
}
