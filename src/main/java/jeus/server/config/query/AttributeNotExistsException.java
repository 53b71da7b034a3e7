/*
 * Unchecked error raised when a query step on a context finds no value, for example in strict
 * lookups.
 */
package jeus.server.config.query;

public class AttributeNotExistsException extends RuntimeException {
	private static final long serialVersionUID = -1546359831599588156L;

	public AttributeNotExistsException() {
		super();
	}

	public AttributeNotExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public AttributeNotExistsException(String message) {
		super(message);
	}

	public AttributeNotExistsException(Throwable cause) {
		super(cause);
	}
}
