package app.gameplay;

/**
 * Why a licence check gave no answer.
 */
public enum LicenseErrorCode {
	CHECK_IN_PROGRESS,
	SERVER_UNREACHABLE,
	INVALID_RESPONSE
}
