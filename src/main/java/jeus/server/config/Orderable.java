/*
 * Lets an object supply its OrderInfo directly, ahead of any @Order annotation.
 */
package jeus.server.config;

public interface Orderable {
	OrderInfo getOrder();  
}
