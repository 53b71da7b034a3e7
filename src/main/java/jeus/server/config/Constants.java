/*
 * Query constants; ROOT, the empty string, addresses the top configuration object.
 */
package jeus.server.config;

public class Constants {

	public static final String THIS = "_this_";

	public static final String ROOT = "";
}
