/*
 * Runs several list handlers against one observed value, each on its own sub-list.
 */
package jeus.server.config.observer;

import java.util.List;

import jeus.server.config.Observable;
import jeus.server.config.Utils;

public class MultipleListObserver extends ListObserver {
	private String query;
	private List<ListHandler> handlers;

	public MultipleListObserver(List<ListHandler> handlers) {
		// An empty query is used when the observer is created without one.
		this("", handlers);
	}

	public MultipleListObserver(String query, List<ListHandler> handlers) {
		this.query = query;
		this.handlers = handlers;
	}

	@Override
	public void update(Observable observable, Object oldValue, Object newValue) {
		Object o1, o2;
		String query;
		for (ListHandler handler : handlers) {
			query = handler.getQuery();
			o1 = Utils.read(oldValue, query);
			o2 = Utils.read(newValue, query);
			if (!Utils.equals(o1, o2)) {
				applyHandler(observable, o1, o2, handler);
			}
		}
	}

	@Override
	public String getQuery() {
		return query;
	}

	public String toString() {
		return "[Multiple] : " + handlers.toString();
	}
}
