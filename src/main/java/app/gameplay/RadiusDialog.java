/*
 * Full-screen dialog for choosing the highscore radius. create builds it and attaches a
 * RadiusDialog2 controller for the radius layout. Pressing Back lets the controller take the
 * selection before the default Back handling runs.
 */
package app.gameplay;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.privemex.tdfull2.R;

import dk.lantevik.highscore.HighscoreActivity;

public final class RadiusDialog  extends Dialog{
	/**
	 * Must be set before any Back key arrives, because onKeyDown calls it unguarded; create
	 * assigns it.
	 */
	RadiusDialog2 controller;
	public RadiusDialog(Context context, int styleId)
	{
		super(context, styleId);

	}
	public static Dialog create(HighscoreActivity activity) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			inflater.inflate(R.layout.highscore_radius_dialog_mushroomstyle, null);
			RadiusDialog dialog= new RadiusDialog(activity, R.style.Dialog_Fullscreen);
	        dialog.controller= new RadiusDialog2(activity, dialog, R.layout.highscore_radius_dialog_mushroomstyle);
	        return dialog;
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			controller.selectRadius();
		}
		return super.onKeyDown(keyCode, event);
	}

}
