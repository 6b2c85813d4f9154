/*
 * A fixed set of three response codes that compare by their integer value, with parse mapping text
 * to one of them.
 */
package app.gameplay;

public final class ResponseCode {
	public static final ResponseCode LICENSED = new ResponseCode(611889);
	public static final ResponseCode NOT_LICENSED = new ResponseCode(511);
	public static final ResponseCode ERROR = new ResponseCode(107849);
	public final int code;

	private ResponseCode(int code) {
		this.code = code;
	}

	@Override
	public final int hashCode() {
		// Equal codes give equal hashes, which keeps hashCode consistent with equals.
		return code + 31;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResponseCode other = (ResponseCode) obj;
		if (code != other.code)
			return false;
		return true;
	}

	// Accepts either the numeric code or the symbolic name; anything else is an error.
	public static ResponseCode parse(String s) {
		// For example, "511" or "NOT_LICENSED" gives NOT_LICENSED, while "licensed" in lower case
		// gives ERROR.
		return s.equals(Integer.toString(LICENSED.code)) || s.equals("LICENSED") ? LICENSED : s.equals(Integer
				.toString(NOT_LICENSED.code)) || s.equals("NOT_LICENSED") ? NOT_LICENSED : ERROR;
	}

	@Override
	public final String toString() {
		return Integer.toString(code);
	}
}
