/*
 * Applies one parsed token to a context object and returns the resulting value.
 */
package jeus.server.config.query;

public interface TokenProcessor {

    public Object process(Object context, Token token);

}
