/*
 * Warns the player that the install looks broken, with wording chosen by the boolean extra "FC" in
 * the launching intent. onCreate builds the message and the dialog once. onStart shows the dialog
 * and onStop dismisses it, so it follows the activity's visibility. OK and cancel are handed to
 * ReinstallOkListener and ReinstallCancelListener with this activity.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import app.gameplay.ReinstallCancelListener;
import app.gameplay.ReinstallOkListener;

public class ReinstallActivity extends Activity {

    /**
     * Read once from the "FC" extra. True selects the "The game force closed" wording, and false
     * selects the conditional "If the game force closes" wording.
     */
    private boolean forceClosed;
    private Dialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get activity invoke parameters
        forceClosed = getIntent().getExtras().getBoolean("FC");

        // construct error message
        final String message = "The current install seem to be in a bad state. "
                + (forceClosed ? "The game force closed. If it keeps happening" : "If the game force closes")
                + ", please reboot the device, and if that does help then uninstall the app, and then reinstall from the market. If you have activated Google Backup there is a slim chance that your progress will be restored at reinstall.";

        // Create the dialog, it is shown in onStart.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Bad install detected").setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new ReinstallOkListener(this));
        builder.setOnCancelListener(new ReinstallCancelListener(this));

        dialog = builder.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dialog.dismiss();
    }

}
