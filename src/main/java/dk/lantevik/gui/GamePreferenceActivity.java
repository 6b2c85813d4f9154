/*
 * Shows the game's preference screen and keeps music in step with it. Music resumes when the
 * screen comes to the front. When it leaves, the player loads its sounds, the sound-on preference
 * is passed to button sounds, and music pauses. The back key closes the screen.
 */
package dk.lantevik.gui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.sounds.MusicPlayer;

import app.gameplay.ButtonSounds;
import app.gameplay.PreferenceStores;

import dk.lantevik.views.GameActivity;

public class GamePreferenceActivity extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Display metrics are computed with the default density before the preference layout is
		// inflated.
		GameActivity.computeDisplayMetrics(getResources(), GameActivity.DensityConfig.DENSITY_DEFAULT , getWindowManager().getDefaultDisplay());
		
		addPreferencesFromResource(R.xml.preferences);
		
		MusicPlayer.init(getApplicationContext());		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		MusicPlayer musicPlayer = MusicPlayer.getInstance();
		musicPlayer.unpause();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MusicPlayer musicPlayer = MusicPlayer.getInstance();
		musicPlayer.loadSounds();
		
		ButtonSounds.setSoundOn(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
		
		musicPlayer.pause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/** Handle back button. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Repeated events from a held back key are not handled here and fall through to the
			// default key handling.
			if (event.getRepeatCount() == 0) {
				finish();
				processed = true;
			}
			break;
		}

		return processed ? true : super.onKeyDown(keyCode, event);
	}		
}
