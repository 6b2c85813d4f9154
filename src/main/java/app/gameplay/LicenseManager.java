package app.gameplay;

import android.app.Activity;
import android.app.AlertDialog;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

/**
 * Checks the licence of the full version when created and again on each recheck. The answer goes
 * to Engine.updateLicense; a refusal also shows the unlicensed dialog.
 */
public final class LicenseManager {
	final Activity activity;
	final MasterViewSwitcher switcher;
	final LicenseResult result = new LicenseResult();
	final LicenseCallback callback;
	final LicenseValidator validator;
	/** Set while a refusal is on record and its dialog may be showing. */
	boolean licenseChecked;
	private AlertDialog dialog;

	public LicenseManager(TowerDefenseActivity activity, MasterViewSwitcher switcher) {
		this.activity = activity;
		this.switcher = switcher;
		callback = new LicenseCheckCallback(this);
		validator = new LicenseValidator(activity, result);
		validator.validate(callback);
	}

	public final void recheck() {
		validator.validate(callback);
	}

	/**
	 * Called when the activity goes away: closes the dialog, so it does not outlive its window.
	 */
	public final void start() {
		closeDialog();
	}

	/**
	 * Not licensed: Purchase opens the market and finishes, Retry checks again, Close lets the
	 * player go on until the switcher blocks the game.
	 */
	final void showDialog() {
		// A Retry answer arrives while the dialog whose button was pressed still shows.
		closeDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.unlicensed_dialog_title);
		builder.setMessage(R.string.unlicensed_dialog_body);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_purchase, new ExitGameListener(this));
		builder.setNeutralButton(R.string.button_retry, new DialogConfirmListener(this));
		builder.setNegativeButton(R.string.button_close, new DismissListener2(this));
		dialog = builder.show();
	}

	final void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
