/*
 * Adapts a typed Observer to the ConfigurationObserver contract by keying it on the observer's
 * query, with a null query turned into the empty root query. support picks out the diff whose key
 * equals that query, and update unpacks that diff into before and after values for the observer.
 * Equality, hashing and ordering all follow the wrapped observer.
 */
package jeus.server.config;

import java.util.HashMap;
import java.util.Map;

public class ObserverWrapper<T> implements ConfigurationObserver, Orderable {
	private Observer<T> observer;
	private String name;

	public ObserverWrapper(Observer<T> observer) {
		if (observer == null) {
			throw new NullPointerException();
		}
		
		this.observer = observer;
		this.name = observer.getQuery();
		
		if (this.name == null) {
			this.name = "";
		}
	}
	
	@Override
	public String getName() {
		return name;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map<String, Diff> support(Map<String, Diff> diffs) {
		Map<String, Diff> supports = new HashMap<>();
		for (Map.Entry<String, Diff> entry : diffs.entrySet()) {
			// This is an exact string match, so a change under a deeper path is not picked up, and
			// the result holds zero or one entry.
			if (entry.getKey().equals(name)) {
				supports.put(entry.getKey(), entry.getValue());
			}
		}
		return supports;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Map<String, Diff> supports) {
		Diff<T> diff = supports.get(name);
		observer.update(observable, diff.getBefore(), diff.getAfter());
	}

	@Override
	public int hashCode() {
		return observer.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ObserverWrapper other = (ObserverWrapper) obj;
		if (observer == null) {
			if (other.observer != null)
				return false;
		} else if (!observer.equals(other.observer))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ObserverWrapper [observer=" + observer + "]";
	}

	@Override
	public OrderInfo getOrder() {
		return OrderInfo.apply(observer);
	}

}
