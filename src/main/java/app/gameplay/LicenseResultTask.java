package app.gameplay;

/**
 * Runs on the UI thread with the licence answer. A refusal is recorded and shown.
 */
final class LicenseResultTask implements Runnable {
	final LicenseCheckCallback callback;
	final boolean licensed;

	LicenseResultTask(LicenseCheckCallback callback, boolean licensed) {
		this.callback = callback;
		this.licensed = licensed;
	}

	@Override
	public final void run() {
		Engine.updateLicense(licensed, true);
		if (!licensed) {
			callback.manager.licenseChecked = true;
			callback.manager.showDialog();
		}
	}
}
