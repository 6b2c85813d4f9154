/*
 * Dialog button handler whose click closes the dialog that fired it, whichever button was pressed.
 */
package app.gameplay;

import android.content.DialogInterface;

import dk.lantevik.highscore.HighscoreActivity;

public final class DismissListener implements DialogInterface.OnClickListener {
	final HighscoreActivity activity;

	public DismissListener(HighscoreActivity highscoreActivity) {
		activity= highscoreActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
