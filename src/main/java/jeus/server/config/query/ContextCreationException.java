/*
 * Unchecked wrapper whose message is its cause's toString, as RuntimeException(Throwable) sets it.
 */
package jeus.server.config.query;

public class ContextCreationException extends RuntimeException {
	private static final long serialVersionUID = -2203651880128474907L;

	public ContextCreationException(Throwable cause) {
		super(cause);
	}
}
