/*
 * On any dialog button press, reruns the license manager's validator with that manager's own
 * callback; the button index is ignored.
 */
package app.gameplay;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final LicenseManager owner;

    DialogConfirmListener(LicenseManager licenseManager) {
        this.owner = licenseManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.validator.validate(this.owner.callback);
    }
}
