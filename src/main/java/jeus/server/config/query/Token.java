/*
 * Marker type for parsed query steps; it declares no members.
 */
package jeus.server.config.query;

public interface Token {

}
