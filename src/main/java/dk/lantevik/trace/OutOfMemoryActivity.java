/*
 * Shows one out-of-memory alert for as long as the activity is visible. The dialog is built once
 * in onCreate, shown in onStart and dismissed in onStop, so it reappears each time the activity
 * comes back to the foreground. The OK button and cancel (back) go to OutOfMemoryOkListener and
 * OutOfMemoryCancelListener, which both receive this activity.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.privemex.tdfull2.R;

import app.gameplay.OutOfMemoryCancelListener;
import app.gameplay.OutOfMemoryOkListener;

public class OutOfMemoryActivity extends Activity {

    private Dialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the dialog, it is shown in onStart.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.errordialog_out_of_memory_title);
        builder.setMessage(R.string.errordialog_out_of_memory_message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, new OutOfMemoryOkListener(this));
        builder.setOnCancelListener(new OutOfMemoryCancelListener(this));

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
