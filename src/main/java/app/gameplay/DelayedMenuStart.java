package app.gameplay;

import com.privemex.tdfull2.sounds.MusicPlayer;

/**
 * Starts the menu music; posted with a delay by the music player.
 */
public final class DelayedMenuStart implements Runnable
{
    final MusicPlayer musicPlayer;

    public DelayedMenuStart(MusicPlayer musicPlayer)
    {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public final void run()
    {
        musicPlayer.playMenu();
    }
}
