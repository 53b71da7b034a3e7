/*
 * Adapts a ModifyEntriesHandler to the ModifyHandler contract so that each tracked sub-query gets
 * its own entry handler. getQueries tells the tracker which sub-queries to compare. applyChanges
 * then sends each resulting Modify to the handler registered under the same key. The query, string
 * form and order come from the wrapped handler.
 */
package jeus.server.config.observer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jeus.server.config.Constants;
import jeus.server.config.Observable;
import jeus.server.config.OrderInfo;
import jeus.server.config.Orderable;

public class ModifyEntriesHandlerWrapper implements ModifyHandler, Orderable {
	private ModifyEntriesHandler handler;

	public ModifyEntriesHandlerWrapper(ModifyEntriesHandler handler) {
		this.handler = handler;
	}

	@Override
	public void applyChanges(Observable observable, Map<String, Modify> changes) {
		Set<String> keys = changes.keySet();
		Map<String, ModifyEntryHandler> handlers = getHandlers();
		for (String key : keys) {
			ModifyEntryHandler handler = handlers.get(key);
			if (handler == null) {
				continue;
			}
			Modify modify = changes.get(key);
			handler.applyChange(observable, modify.getQuery(), modify.getOldValue(), modify.getNewValue());
		}
	}

	/**
	 * Treats a null handler map as empty so the callers never need a null check.
	 */
	private Map<String, ModifyEntryHandler> getHandlers() {
		Map<String, ModifyEntryHandler> handlers = handler.getHandlers();
		if (handlers == null) {
			return Collections.emptyMap();
		}
		return handlers;
	}

	@Override
	public String[] getQueries() {
		Set<String> keys = new HashSet<String>(getHandlers().keySet());
		keys.remove(Constants.THIS);
		return keys.toArray(new String[keys.size()]);
	}

	@Override
	public String getQuery() {
		return handler.getQuery();
	}

	@Override
	public String toString() {
		return handler.toString();
	}

	@Override
	public OrderInfo getOrder() {
		return OrderInfo.apply(handler);
	}
}
