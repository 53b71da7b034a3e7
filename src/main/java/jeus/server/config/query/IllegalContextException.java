/*
 * Unchecked error raised when a query step is applied to a context of the wrong kind, such as
 * indexing a non-list.
 */
package jeus.server.config.query;

public class IllegalContextException extends RuntimeException {
	private static final long serialVersionUID = 576550169372756351L;

	public IllegalContextException() {
		super();
	}

	public IllegalContextException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalContextException(String message) {
		super(message);
	}

	public IllegalContextException(Throwable cause) {
		super(cause);
	}
}
