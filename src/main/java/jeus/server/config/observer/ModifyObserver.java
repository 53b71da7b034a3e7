/*
 * Turns an old and new value pair into Add, Delete or Modify records and passes them to a
 * ModifyHandler. trackingChanges always records the whole-value change under Constants.THIS. It
 * then compares each sub-query the handler lists and records only the ones that differ. Each
 * record's query is built from this observer's query joined with the sub-query.
 */
package jeus.server.config.observer;

import java.util.HashMap;
import java.util.Map;

import jeus.server.config.Constants;
import jeus.server.config.Observable;
import jeus.server.config.Observer;
import jeus.server.config.OrderInfo;
import jeus.server.config.Orderable;
import jeus.server.config.Utils;

public class ModifyObserver implements Observer<Object>, Orderable {
	private ModifyHandler handler;

	public ModifyObserver(ModifyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void update(Observable observable, Object oldValue, Object newValue) {
		Map<String, Modify> changes = trackingChanges(oldValue, newValue, handler.getQueries());

		this.handler.applyChanges(observable, changes);
	}

	/**
	 * A Delete of the whole value returns at once, since a removed value leaves no sub-values to
	 * compare.
	 */
	Map<String, Modify> trackingChanges(Object oldValue, Object newValue, String[] queries) {
		Map<String, Modify> changes = new HashMap<String, Modify>();

		Modify modify = createModifyAddDelete(null, oldValue, newValue);
		changes.put(Constants.THIS, modify);
		if (modify instanceof Delete) {
			return changes;
		}

		if (queries != null) {
			for (String query : queries) {
				Object o1 = Utils.read(oldValue, query);
				Object o2 = Utils.read(newValue, query);
				if (!Utils.equals(o1, o2)) {
					changes.put(query, createModifyAddDelete(query, o1, o2));
				}
			}
		}

		return changes;
	}

	/**
	 * A null old value gives Add and a null new value gives Delete; otherwise the result is
	 * Modify, including when both values are non-null and equal.
	 */
	private Modify createModifyAddDelete(String subQuery, Object o1, Object o2) {
		String query = Utils.getQuery(getQuery(), subQuery);
		if (o1 == null) {
			return new Add(query, o2);
		} else if (o2 == null) {
			return new Delete(query, o1);
		} else {
			return new Modify(query, o1, o2);
		}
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
