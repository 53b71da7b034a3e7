package jeus.util.server.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of a configuration change that was applied to the running
 * configuration: the old and new values, the result value that is in force
 * now, whether the change was activated or left pending, and the records of
 * its child changes.
 */
public class ConfigurationChange {
	private final String query;
	private Object oldValue;
	private Object newValue;
	private Object result;
	private boolean activated;
	private final List<ConfigurationChange> childChanges = new ArrayList<ConfigurationChange>();

	public ConfigurationChange(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Sets only the values; the activated flag is left as it was.
	 */
	public void setValues(Object oldValue, Object newValue, Object result) {
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.result = result;
	}

	public void setActivated() {
		activated = true;
	}

	/**
	 * Clears activated without touching the values.
	 */
	public void setPending() {
		activated = false;
	}

	public void setActivated(Object oldValue, Object newValue, Object result) {
		setValues(oldValue, newValue, result);
		setActivated();
	}

	public Object getRawResult() {
		return result;
	}

	public void addChildChange(ConfigurationChange change) {
		childChanges.add(change);
	}

	/** @return the child change of the query, or null */
	public ConfigurationChange getChildChange(String query) {
		// Linear search; when two children share a query the first added wins, and a child with a
		// null query throws here.
		for (ConfigurationChange change : childChanges) {
			if (change.getQuery().equals(query)) {
				return change;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, so changes to it change this record.
	 */
	public List<ConfigurationChange> getChildChanges() {
		return childChanges;
	}

	@Override
	public String toString() {
		return "ConfigurationChange [query=" + query + ", oldValue=" + oldValue + ", newValue=" + newValue
				+ ", result=" + result + ", activated=" + activated + "]";
	}
}
