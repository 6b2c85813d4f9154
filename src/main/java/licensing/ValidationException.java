package licensing;

/**
 * Thrown by an Obfuscator when a stored value fails to decrypt or validate.
 */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
