/*
 * Records a single configuration setting, named by the query string, in the runtime domain
 * descriptor when its diff arrives. The observer first picks its own entry out of the diff map in
 * support, and update then uses that entry. A ConfigurationChange child is registered under the
 * observable's root change only once per query. Equality and hashing depend only on the query, so
 * two observers for the same query are interchangeable.
 */
package jeus.server.config.observer;

import java.util.HashMap;
import java.util.Map;

import jeus.server.config.ConfigurationObserver;
import jeus.server.config.Diff;
import jeus.server.config.Observable;
import jeus.server.config.Utils;
import jeus.util.server.config.ConfigurationChange;
import jeus.xml.binding.jeusDD.DomainType;

public class DefaultObserver implements ConfigurationObserver {
	private String query;

	public DefaultObserver(String query) {
		this.query = query;
	}

	@Override
	public String getName() {
		return query;
	}

	@Override
	public Map<String, Diff> support(Map<String, Diff> diffs) {
		Map<String, Diff> supports = new HashMap<String, Diff>();

		for (Map.Entry<String, Diff> diff : diffs.entrySet()) {
			if (diff.getKey().equals(query)) {
				supports.put(diff.getKey(), diff.getValue());
			}
		}

		return supports;
	}

	@Override
	public void update(Observable observable, Map<String, Diff> supports) {
		Diff diff = supports.get(query);
		ConfigurationChange rootChange = observable.getChange();
		ConfigurationChange currentChange = rootChange.getChildChange(query);
		// Runs only the first time this query is seen under the root change; on later calls an
		// existing child change makes update do nothing.
		if (currentChange == null) {
			currentChange = new ConfigurationChange(query);
			currentChange.setActivated(diff.getBefore(), diff.getAfter(), diff.getAfter());
			rootChange.addChildChange(currentChange);

			DomainType runtimeDescriptor = (DomainType) observable.getRootObject();
			// If the descriptor has no value at the query yet, the value is created; otherwise it
			// is overwritten with the diff's after value.
			if (Utils.read(runtimeDescriptor, query) == null) {
				Utils.create(runtimeDescriptor, query, diff.getAfter());
			} else {
				Utils.update(runtimeDescriptor, query, diff.getAfter());
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((query == null) ? 0 : query.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DefaultObserver other = (DefaultObserver) obj;
		if (query == null) {
			if (other.query != null)
				return false;
		} else if (!query.equals(other.query))
			return false;
		return true;
	}
}
