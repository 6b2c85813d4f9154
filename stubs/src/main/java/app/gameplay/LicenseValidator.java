package app.gameplay;

import android.content.Context;

/**
 * Stand-in for the licence server, which is outside code and cannot be had here. It always
 * refuses: every check answers "not licensed", never an error (the error path lets a player on).
 */
final class LicenseValidator {
	private final LicenseResult result;

	LicenseValidator(Context context, LicenseResult result) {
		this.result = result;
	}

	void validate(LicenseCallback callback) {
		result.licensed = false;
		result.token = null;
		callback.onLicenseValid();
	}
}
