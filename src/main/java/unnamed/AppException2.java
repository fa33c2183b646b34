/*
 * Exception subtype of SessionException, made empty, from a message, or wrapping a cause.
 */
package unnamed;

public class AppException2 extends SessionException {
	public AppException2() {
	}

	public AppException2(String message) {
		super(message);
	}

	public AppException2(Exception cause) {
		super(cause);
	}
}
