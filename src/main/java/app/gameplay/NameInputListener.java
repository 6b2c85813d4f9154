/*
 * OK handler of the name dialog. It saves the entered text, cut to at most 20 characters with line
 * breaks swapped for underscores, as the highscore name. It then closes the dialog and asks the
 * controller, if one was given, to redraw.
 */
package app.gameplay;

import android.content.DialogInterface;
import android.widget.EditText;

import dk.lantevik.highscore.HighScoreViewController;
import dk.lantevik.highscore.HighscorePreferenceManager;

public final class NameInputListener implements DialogInterface.OnClickListener{
	final EditText nameInput;
	final HighScoreViewController controller;

	public NameInputListener(EditText input,
			HighScoreViewController highScoreViewController) {
		nameInput= input;
		controller= highScoreViewController;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String enteredText= "" + nameInput.getText();
		
		// The text is truncated before the swap; since each break becomes exactly one underscore,
		// the saved name never exceeds 20 characters.
		enteredText= enteredText.substring(0, Math.min( enteredText.length(), 20));
		enteredText = enteredText.replaceAll("[\\r\\n]", "_");
		HighscorePreferenceManager.setHighscoreName(enteredText);
		dialog.dismiss();
		
		if (controller!= null)
		{
			controller.updateView();
		}
	}

}
