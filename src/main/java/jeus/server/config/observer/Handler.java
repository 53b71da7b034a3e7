/*
 * Common base for handlers: each one names the query it is bound to.
 */
package jeus.server.config.observer;

public interface Handler {
	String getQuery();
}
