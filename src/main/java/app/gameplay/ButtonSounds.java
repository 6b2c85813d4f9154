package app.gameplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.privemex.tdfull2.R;

/**
 * The game's sound effects. Each id below names one effect; play(id) plays its sample while sound
 * is on. Called from the UI and the GL thread.
 */
public final class ButtonSounds
{
    // menu and button sounds
    public static final int CLICK = 0;
    public static final int click = 1;
    public static final int clickSound = 2;
    public static final int buttonClick = 3;
    public static final int mainMenuClick = 4;
    public static final int closeSound = 5;
    public static final int CLOSE = 6;
    public static final int CLEAR = 7;
    public static final int TOGGLE = 8;
    public static final int SELECT = 9;
    public static final int selectSound = 10;
    public static final int startSound = 11;
    public static final int infoClicked = 12;
    public static final int purchaseSound = 13;
    // towers
    public static final int SELL = 14;
    public static final int towerSold = 15;
    public static final int towerUpgraded = 16;
    public static final int towerSelected = 17;
    public static final int TOWER_PLACED = 18;
    public static final int SOUND_ELECTRO = 19;
    public static final int SOUND_MORTAR = 20;
    public static final int SOUND_SHOOTER = 21;
    public static final int SOUND_FROST = 22;
    public static final int SOUND_CACTUS = 23;
    public static final int antiAirShot = 24;
    public static final int attackSound = 25;
    public static final int explosion = 26;
    // creeps and waves
    public static final int creepSplit = 27;
    public static final int normalWave = 28;
    public static final int bossWave = 29;
    public static final int bossKillSound = 30;
    public static final int armorKillSound = 31;
    public static final int bossLeakSound = 32;
    public static final int kill1 = 33;
    public static final int kill2 = 34;
    public static final int leak1 = 35;
    public static final int leak2 = 36;

    public static final int[] killSounds = {kill1, kill2};
    public static final int[] leakSounds = {leak1, leak2};

    /** The sample of each id, by id. */
    private static final int[] samples = {
        R.raw.sound_click, R.raw.sound_click, R.raw.sound_click, R.raw.sound_click, R.raw.sound_click,
        R.raw.sound_close, R.raw.sound_close, R.raw.sound_close, R.raw.sound_select, R.raw.sound_select,
        R.raw.sound_select, R.raw.sound_start, R.raw.sound_select, R.raw.sound_coins,
        R.raw.sound_coins, R.raw.sound_coins, R.raw.sound_tower, R.raw.sound_select, R.raw.sound_tower,
        R.raw.sound_shot, R.raw.sound_explosion, R.raw.sound_shot, R.raw.sound_shot, R.raw.sound_shot,
        R.raw.sound_shot, R.raw.sound_shot, R.raw.sound_explosion,
        R.raw.sound_kill, R.raw.sound_wave, R.raw.sound_wave, R.raw.sound_kill, R.raw.sound_kill,
        R.raw.sound_leak, R.raw.sound_kill, R.raw.sound_kill, R.raw.sound_leak, R.raw.sound_leak
    };

    /** True while sound is on; the music player reads it too. */
    public static volatile boolean enabled;

    private static SoundPool pool;
    /** The pool's sound id of each effect id. */
    private static int[] loaded;

    /**
     * Loads the samples. Sound stays off until setSoundOn turns it on.
     */
    public static synchronized void init(Context context)
    {
        if (pool == null)
        {
            pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
            loaded = new int[samples.length];
            for (int i = 0; i < samples.length; i++)
            {
                loaded[i] = pool.load(context, samples[i], 1);
            }
        }
    }

    public static void setSoundOn(boolean soundOn)
    {
        enabled = soundOn;
    }

    /**
     * Plays the effect with the given id; -1 plays nothing.
     */
    public static void play(int id)
    {
        SoundPool p = pool;
        if (id >= 0 && enabled && p != null)
        {
            p.play(loaded[id], 1.0F, 1.0F, 0, 0, 1.0F);
        }
    }
}
