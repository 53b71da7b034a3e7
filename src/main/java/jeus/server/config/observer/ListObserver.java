/*
 * Compares an old and a new list value by element id and sends removals, then additions, then
 * in-place changes to a ListHandler. The id attribute named by the handler is read from both
 * values as a list of ids. Each element is then fetched with a condition query built from that id.
 */
package jeus.server.config.observer;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jeus.server.config.Observable;
import jeus.server.config.Observer;
import jeus.server.config.Utils;

public abstract class ListObserver implements Observer<Object> {
	/**
	 * Example: old ids [a,b] and new ids [b,c] give remove(a), then add(c), then modify(b) only if
	 * b's old and new elements differ.
	 */
	protected void applyHandler(Observable observable, Object oldValue, Object newValue, ListHandler handler) {
		String id = handler.getId();

		List<String> oldIds = (List<String>) Utils.read(oldValue, id);
		List<String> newIds = (List<String>) Utils.read(newValue, id);

		// Removed ids are looked up in the old value and added ids in the new one, because each
		// exists only on that side.
		Set<String> deleteIds = getRemainder(oldIds, newIds);
		for (String deleteId : deleteIds) {
			Object target = Utils.read(oldValue, getQuery(id, deleteId));
			handler.remove(observable, deleteId, target);
		}

		Set<String> addIds = getRemainder(newIds, oldIds);
		for (String addId : addIds) {
			Object target = Utils.read(newValue, getQuery(id, addId));
			handler.add(observable, addId, target);
		}

		if (handler instanceof ListModifyHandler) {
			// New ids minus added ids leaves the ids present in both lists.
			Set<String> intersectionIds = getRemainder(newIds, addIds);
			for (String intersectionId : intersectionIds) {
				Object o1 = Utils.read(oldValue, getQuery(id, intersectionId));
				Object o2 = Utils.read(newValue, getQuery(id, intersectionId));
				if (!Utils.equals(o1, o2)) {
					((ListModifyHandler) handler).modify(observable, intersectionId, o1, o2);
				}
			}
		}
	}

	/**
	 * Example: id "name" and value "x" give "{? name == 'x' }".
	 */
	private String getQuery(String id, String idValue) {
		return String.format("{? %1$s == '%2$s' }", id, idValue);
	}

	/**
	 * Returns base minus exclusion in base's first-seen order with duplicates collapsed; a null
	 * base gives an empty set, and a null exclusion removes nothing.
	 */
	Set<String> getRemainder(Collection<String> base, Collection<String> exclusion) {
		if (base == null) {
			return Collections.emptySet();
		}

		Set<String> remainder = new LinkedHashSet<String>(base);
		if (exclusion != null) {
			remainder.removeAll(exclusion);
		}
		return remainder;
	}
}
