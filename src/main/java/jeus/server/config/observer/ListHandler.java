/*
 * Handler for a list of elements keyed by the id attribute, with callbacks for each added and each
 * removed element.
 */
package jeus.server.config.observer;

import jeus.server.config.Observable;

public interface ListHandler<T> extends Handler {
	String getId();

	void add(Observable observable, String id, T value);

	void remove(Observable observable, String id, T value);
}
