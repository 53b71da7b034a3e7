/*
 * Receives one entry's change as its query with the old and new values.
 */
package jeus.server.config.observer;

import jeus.server.config.Observable;

public interface ModifyEntryHandler<T> {
	void applyChange(Observable observable, String query, T oldValue, T newValue);
}
