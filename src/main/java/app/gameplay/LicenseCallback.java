package app.gameplay;

/**
 * Answers of the licence validator. onLicenseValid means the server answered; the answer itself
 * is then read from the manager's result.
 */
public interface LicenseCallback {
	void onLicenseValid();

	void onLicenseResult(boolean licensed);

	void onLicenseError(LicenseErrorCode errorCode);
}
