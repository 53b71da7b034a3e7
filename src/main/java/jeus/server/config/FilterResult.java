/*
 * Holds the two outputs of ConfigurationChangeDetector.filter: candidates that start with a query
 * and those that do not. Each getter creates an empty list when the field is null, so it never
 * returns null.
 */
package jeus.server.config;

import java.util.ArrayList;
import java.util.List;

public class FilterResult {

	private List<String> filtered;
	private List<String> remains;
	
	public List<String> getFiltered() {
		if (filtered == null) {
			filtered = new ArrayList<String>();
		}
		return filtered;
	}
	
	public void setFiltered(List<String> filtered) {
		this.filtered = filtered;
	}
	
	public List<String> getRemains() {
		if (remains == null) {
			remains = new ArrayList<String>();
		}
		return remains;
	}
	
	public void setRemains(List<String> remains) {
		this.remains = remains;
	}
}
