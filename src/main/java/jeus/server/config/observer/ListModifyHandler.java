/*
 * List handler that also gets a callback when an element kept under the same id has changed.
 */
package jeus.server.config.observer;

import jeus.server.config.Observable;

public interface ListModifyHandler<T> extends ListHandler<T> {
	void modify(Observable observable, String id, T oldValue, T newValue);
}
