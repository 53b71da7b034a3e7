/*
 * Converts a value of type T into one of type S; LoggingUtil uses it to format map entries.
 */
package jeus.server.config.util;

public interface Transformer<T, S> {
	public S transform(T source);
}
