/*
 * Hosts the highscore screen. onCreate sets up preferences, inflates the layout and hands the rank
 * page for id 1 to a HighScoreViewController, which later asks this activity for dialogs by id.
 * onCreateDialog builds the name prompt (1), the radius chooser (2) and a location-unavailable
 * notice (3). Music pauses and resumes with the activity. The typeface is loaded from assets on
 * first use and reused after that.
 */
package dk.lantevik.highscore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.sounds.MusicPlayer;

import app.gameplay.AdBanner2;
import app.gameplay.AdManager;
import app.gameplay.DismissListener;
import app.gameplay.EmptyAdBanner;
import app.gameplay.Engine;
import app.gameplay.FontApplier;
import app.gameplay.FontProvider;
import app.gameplay.IndexedLabel;
import app.gameplay.KeyInitializer;
import app.gameplay.NameInputListener;
import app.gameplay.RadiusDialog;

import dk.lantevik.ads.AdId;
import dk.lantevik.ads.AdSize;
import dk.lantevik.views.GameActivity;
import dk.lantevik.views.GameEventActivity;

public class HighscoreActivity extends GameEventActivity implements FontProvider {
    private AdBanner2 adHelper;

    private Typeface typeface;
    public HighScoreViewController controller;
    /**
     * Read only on the first getTypeface call; changing it after the font has loaded has no
     * effect.
     */
    public static String fontFileName = "blkchcry_modified_numbers.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        this.setDensityConfig(GameActivity.DensityConfig.DENSITY_BY_RESOLUTION);
        // Must run before the controller is created, because showRequest reads the stored
        // highscore name through these preferences.
        HighscorePreferenceManager.init(getBaseContext().getApplicationContext());

	    KeyInitializer.init();
	    
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        final View contentView = View.inflate(this, R.layout.highscore_activity_mainview, null);
        // The content view has to be set before showRequest, which looks up the view switcher
        // through this activity and throws if it is absent.
        setContentView(contentView);
                
        controller = new HighScoreViewController(this);
        // Requests rank id 1 with an empty label, so the rank page title stays blank.
        controller.showRequest(new IndexedLabel(1, ""));
        FontApplier.apply((ViewGroup)contentView, this.getTypeface());
	    
        MusicPlayer.init(this);
        
		// adHelper is non-null after onCreate in both cases: an AdManager banner when ads are on,
		// an EmptyAdBanner otherwise.
		if (Engine.isShowingAds())
		{
			adHelper = new AdManager(this, AdId.NORMAL, AdSize.BANNER, R.id.adstub, R.id.adview);
			adHelper.setVisible(true, false);
		}
		else
		{
			adHelper = new EmptyAdBanner(this);
		}
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        updateDisplayMetrics();
        switch (id) {
            case 1:
                final LayoutInflater factory = LayoutInflater.from(this);
                final View layout = factory.inflate(R.layout.highscore_name_dialog, null);
                final EditText usernameEdit = (EditText) layout.findViewById(R.id.username_edit);
                // The field starts with the stored name, or is empty when none is stored; the OK
                // button hands the field and the controller to NameInputListener.
                String prevName = HighscorePreferenceManager.getHighscoreName("");
                usernameEdit.setText(prevName);

	            dialog =
		            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(
			            R.string.name_dialog_title).setView(layout).setCancelable(true).setPositiveButton(
			            R.string.button_ok, new NameInputListener(usernameEdit, this.controller)).create();
	            break;

            case 2:
                dialog = RadiusDialog.create(this);
                break;
                
            case 3:
            	dialog = new AlertDialog.Builder(this)
            		.setTitle("Location Unavailable")
            		.setMessage("We are unable to retrieve your approximate location from the device. If you want to view location specific highscores you can try and open your Maps application and ensure that the device has a fix on your location. Then start the game again.")
            		.setCancelable(true)
            		.setPositiveButton(R.string.button_ok, new DismissListener(this))
            		.setIcon(android.R.drawable.ic_dialog_map)
            		.create();
            	break;

            default:
                // Unknown ids throw, so showDialog calls from the controller must stay within 1 to
                // 3.
                throw new RuntimeException("errr: " + id);
        }

        return dialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
    	MusicPlayer.getInstance().pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayer.getInstance().unpause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public final Typeface getTypeface()
    {
        // Created once and cached, so the asset is read only on the first call for each activity
        // instance.
        if (this.typeface == null)
        {
            this.typeface = Typeface.createFromAsset(this.getAssets(), fontFileName);
        }

        return this.typeface;
    }
    
    @Override
    public final Typeface getSecondaryTypeface()
    {
        // No secondary typeface is provided; callers always get null.
        return null;
    }
}
