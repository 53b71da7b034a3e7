/*
 * Passes the observed old and new values directly to one list handler. Its query, string form and
 * order come from that handler.
 */
package jeus.server.config.observer;

import jeus.server.config.Observable;
import jeus.server.config.OrderInfo;
import jeus.server.config.Orderable;

public class SimpleListObserver extends ListObserver implements Orderable {
	private ListHandler handler;

	public SimpleListObserver(ListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void update(Observable observable, Object oldValue, Object newValue) {
		applyHandler(observable, oldValue, newValue, this.handler);
	}

	@Override
	public String getQuery() {
		return handler.getQuery();
	}

	public String toString() {
		return handler.toString();
	}

	@Override
	public OrderInfo getOrder() {
		return OrderInfo.apply(this.handler);
	}
}
