/*
 * Edit-text preference that stores a kids-mode password and uses it as an on/off switch: an empty
 * stored value means protection is off. setText and getText lowercase everything, which makes
 * comparisons case-insensitive. The dialog field is cleared on every bind, so the stored value is
 * never shown. On OK, onDialogClosed either stores a new non-empty password, or removes the stored
 * one when the entry matches it or unlockPassword. A wrong entry sets wrongPassword and reopens
 * the dialog, whose title onPrepareDialogBuilder then changes once.
 */
package dk.lantevik.views;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

import com.privemex.tdfull2.R;

import java.util.Locale;

public class PasswordProtectionEditTextPreference extends EditTextPreference {

    /**
     * Static and mutable, so the alternate unlock value can be replaced at runtime. It is compared
     * with the lowercased entry, so a value containing uppercase letters can never match.
     */
    public static String unlockPassword = "master-password-placeholder";

    private final Context context;
    /**
     * Set by a failed unlock and cleared when the next dialog is prepared, so the error text shows
     * exactly once.
     */
    private boolean wrongPassword;

    public PasswordProtectionEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        if (hasPassword()) {
            if (wrongPassword) {
                wrongPassword = false;
                builder.setTitle("Bad Password");
                builder.setMessage("Enter correct password to remove protection.\nNote password is case-insensitive.");
            } else {
                builder.setTitle("Kids mode currently ENABLED");
                builder.setMessage("Enter previously entered password to remove kids mode protection (and re-enable billing).");
            }
        } else {
            builder.setTitle("Kids mode currently DISABLED");
            builder.setMessage("Enter new password to enable kids mode\n(and disable billing in the game).\nNote password is case-insensitive.");
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // always clear the dialog text
        getEditText().setText("");
    }

    private boolean hasPassword() {
        String savedPassword = getText();
        // A null or empty stored value counts as no password; getText already maps null to an
        // empty string.
        return (savedPassword != null && savedPassword.length() != 0);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // positiveResult is either true (ok button) or false (cancel button)
        if (positiveResult) {
            // the user pressed the ok button
            final String enteredPassword = getEditText().getText().toString().toLowerCase(Locale.US);
            // Pressing OK with an empty entry while no password is stored changes nothing and
            // shows no confirmation.
            if (hasPassword()) {
                // remove pw
                if (enteredPassword.equals(getText()) || enteredPassword.equals(unlockPassword)) {
                    // Storing an empty string is what turns protection off, because hasPassword
                    // then returns false.
                    setText("");
                    new AlertDialog.Builder(context).setTitle("Removed kids mode protection")
                            .setMessage("Successfully removed kids mode protection. Billing is now available.")
                            .setCancelable(true)
                            .setNegativeButton(R.string.button_close, null)
                            .show();
                } else {
                    wrongPassword = true;
                    // Reopens the preference dialog, which takes its title from the wrongPassword
                    // branch of onPrepareDialogBuilder.
                    showDialog(null);
                }
            } else if (enteredPassword.length() != 0) {
                // set pw
                setText(enteredPassword);
                new AlertDialog.Builder(context).setTitle("Enabled kids mode protection")
                        .setMessage("Successfully enabled kids mode protection. Billing is now disabled from the game.")
                        .setCancelable(true)
                        .setNegativeButton(R.string.button_close, null)
                        .show();
            }
        }
    }

    @Override
    public void setText(String value) {
        // always store as lowercase
        super.setText(value != null ? value.toLowerCase(Locale.US) : "");
    }

    @Override
    public String getText() {
        // always fetch as lowercase (solves problems with changing case)
        final String text = super.getText();
        return (text != null ? text.toLowerCase(Locale.US) : "");
    }
}
