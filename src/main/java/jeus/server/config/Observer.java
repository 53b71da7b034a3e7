/*
 * Callback that receives the before and after values for the query returned by getQuery.
 */
package jeus.server.config;

public interface Observer<T> {
	
	void update(Observable observable, T before, T after);
	
	String getQuery();
}
