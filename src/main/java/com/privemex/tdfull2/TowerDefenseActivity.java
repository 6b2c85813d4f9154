/*
 * Sets up the app's static globals, preference stores, key material, online properties, location
 * lookup and sounds, then inflates the main layout and builds the GL game host and the master view
 * switcher over it. The switcher's constructor fills the viewSwitcher field, so every later use of
 * that field in onCreate depends on the construction step coming first. Once the outer view
 * animator has been drawn, the start dialogs are shown and the switcher continues with its
 * post-interstitial step. After that, lifecycle, focus, key and activity-result callbacks are
 * passed on to the music player, the game's thread manager and the switcher.
 */
package com.privemex.tdfull2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.privemex.tdfull2.gui.MasterViewSwitcher;
import com.privemex.tdfull2.sounds.MusicPlayer;

import app.gameplay.AppInfo;
import app.gameplay.ButtonSounds;
import app.gameplay.DialogBuilder;
import app.gameplay.ExitDialogListener2;
import app.gameplay.FontApplier;
import app.gameplay.FontProvider;
import app.gameplay.GameConstants;
import app.gameplay.GameSurfaceController;
import app.gameplay.KeyDigest;
import app.gameplay.KeyInitializer;
import app.gameplay.MessageOfTheDayDialog;
import app.gameplay.OnlineProperties;
import app.gameplay.PreferenceStore;
import app.gameplay.PreferenceStores;
import app.gameplay.PropertiesFetchTask;
import app.gameplay.SaveGameSerializer;
import app.gameplay.TdImporter;
import app.gameplay.UserLocation;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.views.GameActivity;
import dk.lantevik.views.GameEventActivity;
import dk.lantevik.views.ViewAnimatorCheckDrawn;

/**
 * The game's main activity. It sets up the globals, preferences, music and the GL game host,
 * hands the screens to the view switcher, and shows the main menu once the loading image has been
 * drawn.
 */
public final class TowerDefenseActivity extends GameEventActivity implements FontProvider
{
    /** Number of times the app was started; statistics are sent from the 11th start on. */
    public static final String PREF_KEY_PLAY_COUNT = "PREF_KEY_PLAY_COUNT";

    /** The game font, in the assets. */
    public static String fontFileName = "blkchcry_modified_numbers.ttf";

    /**
     * Null until the MasterViewSwitcher constructor calls setViewSwitcher during onCreate;
     * onActivityResult and onKeyDown dereference it, so they rely on onCreate having finished.
     */
    public MasterViewSwitcher viewSwitcher;
    /**
     * Created in onCreate; saveGame and onWindowFocusChanged both reach through it to its
     * threadManager.
     */
    private GameSurfaceController gameHost;
    /**
     * Filled lazily by getTypeface and reused afterwards.
     */
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // GameConstants holds static state for the whole app and is filled first; fullVersion is
        // true only when the running package name equals the full-version package name stored in
        // resources.
        GameConstants.resources = getResources();
        GameConstants.versionCode = AppInfo.getVersionCode(this);
        GameConstants.fullVersion = getPackageName().equals(getString(R.string.packagename_fullversion));
        GameConstants.logging = false;
        GameConstants.appName = getString(R.string.app_name);

        // The stores must be initialized before getDefaultStore is asked for one; the sound
        // default is applied to that default store.
        PreferenceStores.initialize(this);
        PreferenceStore prefs = PreferenceStores.getDefaultStore();
        prefs.enableSoundByDefault();
        HighscorePreferenceManager.init(this);
        KeyInitializer.init();
        KeyDigest.initSalt();

        // The first-version key is written only when absent, so it keeps the versionCode of the
        // first start and later starts never overwrite it.
        if (!prefs.contains(GameActivity.prefKeyFirstVersion))
        {
            prefs.putInt(GameActivity.prefKeyFirstVersion, GameConstants.versionCode);
        }
        // Adds one to the stored play count on every onCreate.
        prefs.addInt(PREF_KEY_PLAY_COUNT, 1);
        TdImporter.importFromOtherApps(this);

        // The fetch task is attached to the instance and started here; showStartDialogs later
        // reads whatever message number and expiry codes the instance holds when the first draw
        // happens.
        OnlineProperties.initialize(this);
        OnlineProperties.instance.fetchTask = new PropertiesFetchTask(OnlineProperties.instance);
        OnlineProperties.instance.fetchTask.execute(new String[] { OnlineProperties.PROPERTIES_URL });
        UserLocation.init((LocationManager) getSystemService(LOCATION_SERVICE), new Geocoder(this), this);
        GameConstants.rankTitles = getResources().getStringArray(R.array.rank_titles);

        setDensityConfig(GameActivity.DensityConfig.DENSITY_BY_RESOLUTION);
        // Hardware volume keys then adjust the music stream rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The player is initialized before loadSounds, and onResume and onPause later reach the
        // same instance through getInstance.
        MusicPlayer.init(getApplicationContext());
        MusicPlayer.getInstance().loadSounds();
        ButtonSounds.init(this);
        // Button sounds follow the stored sound preference, which is read only after
        // enableSoundByDefault has run on the same store.
        ButtonSounds.setSoundOn(prefs.getBooleanByResId(R.string.prefKeySoundOn));

        // Inflated without a parent, and fonts are applied to the whole tree before it becomes the
        // content view.
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.main, null);
        FontApplier.apply(root, getTypeface());
        setContentView(root);

        // The host receives the ViewStub that will hold the GL surface.
        gameHost = new GameSurfaceController(this, (ViewStub) root.findViewById(R.id.glsurfaceview_stub));
        // The switcher registers itself through setViewSwitcher.
        new MasterViewSwitcher(this, root, this, gameHost);
        // By now the constructor above has filled viewSwitcher; calling createGlGame before
        // constructing the switcher would pass null.
        gameHost.createGlGame(viewSwitcher);
        // Views are set up only after the GL game exists.
        viewSwitcher.initViews(root);

        // The switcher is registered as a lifecycle listener before lifecycleEnabled is switched
        // on.
        addLifecycleListener(viewSwitcher);
        lifecycleEnabled = true;

        ((ViewAnimatorCheckDrawn) findViewById(R.id.mainOuterSwitcherAdless)).setPostDrawAction(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialogs are shown before the switcher's post-interstitial step runs, both
                // from the post-draw action.
                showStartDialogs();
                viewSwitcher.runAfterInterstitial();
            }
        });
    }

    /**
     * The news of the online properties, once per message number, and the notice that this
     * version has expired (or soon will) with a way to the market.
     */
    private void showStartDialogs()
    {
        // The last shown message number lives in the non-backup store, which is separate from the
        // default store used elsewhere in this class.
        PreferenceStore prefs = PreferenceStores.getNonBackupStore();
        int messageNumber = OnlineProperties.instance.getMessageNumber();
        // Shown once per new number: with 3 stored and 4 online, 4 is stored and the dialog
        // appears; on the next start 4 > 4 is false, so it is not shown again.
        if (messageNumber > prefs.getLastMessageOfTheDay())
        {
            prefs.setLastMessageOfTheDay(messageNumber);
            MessageOfTheDayDialog.showMessageOfTheDay(this);
        }

        // The expired check comes first, so an expired version never also gets the warning; with
        // versionCode 20, expired 15 and warning 25, only the warning is shown.
        if (GameConstants.versionCode <= OnlineProperties.instance.getExpiredVersionCode())
        {
            showUpdateDialog("This version of the game has expired. Please update it from the market.", true);
        }
        else if (GameConstants.versionCode <= OnlineProperties.instance.getExpiredVersionCodeWarning())
        {
            showUpdateDialog("This version of the game will soon expire. Please update it from the market.", false);
        }
    }

    /**
     * An expired version can only go to the market, and the game closes; a version about to expire
     * may go on.
     */
    private void showUpdateDialog(String message, final boolean expired)
    {
        // The Update button builds an ExitDialogListener2 with the inverse of expired and calls
        // its onClick directly, passing a null dialog and 0.
        DialogBuilder builder = new DialogBuilder(this).setTitle("New version").setMessage(message)
                .setPositiveButton("Update", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new ExitDialogListener2(TowerDefenseActivity.this, !expired).onClick(null, 0);
                    }
                })
                .setNegativeButton("Later", null);
        // The neutral button is always hidden and the negative one only when expired, leaving
        // Update as the only button on an expired notice.
        builder.hideNeutralButton();
        if (expired)
        {
            builder.hideNegativeButton();
        }
        Dialog dialog = builder.getDialog();
        // An expired notice cannot be dismissed with Back or an outside touch; a warning can.
        dialog.setCancelable(!expired);
        dialog.show();
    }

    /**
     * Called from the MasterViewSwitcher constructor, not from this class.
     */
    public final void setViewSwitcher(MasterViewSwitcher viewSwitcher)
    {
        this.viewSwitcher = viewSwitcher;
    }

    /**
     * Stores the running game, so the main menu offers to resume it.
     */
    public final void saveGame()
    {
        // getSaveGame can return null; then nothing is written and any earlier saved game stays in
        // the store.
        SaveGame game = gameHost.threadManager.getSaveGame();
        if (game != null)
        {
            PreferenceStores.getDefaultStore().putString("PREF_KEY_SAVED_GAME", SaveGameSerializer.serialize(game));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Music resumes and pauses with the activity.
        MusicPlayer.getInstance().unpause();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MusicPlayer.getInstance().pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The game's threads are marked active only while the window has focus.
        gameHost.threadManager.setActive(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes reach the switcher; the result Intent is not passed
        // on.
        viewSwitcher.onRequestResult(requestCode, resultCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes to the current panel; a panel that does not take it ends the app.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back is always consumed; the app finishes only when the current panel is not shown.
            if (!viewSwitcher.isCurrentPanelShown())
            {
                finish();
            }
            return true;
        }
        // Other keys go to the switcher first, and the default handling runs only when it returns
        // false.
        return viewSwitcher.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final Typeface getTypeface()
    {
        // The first call loads the font named by fontFileName; later calls return the cached one,
        // so changing fontFileName after that first call has no effect.
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(getAssets(), fontFileName);
        }
        return typeface;
    }

    @Override
    public final Typeface getSecondaryTypeface()
    {
        // There is no secondary font; callers get null.
        return null;
    }
}
