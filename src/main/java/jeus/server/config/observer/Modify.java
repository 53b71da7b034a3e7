package jeus.server.config.observer;

import jeus.server.config.DefaultDiff;

/**
 * This is used for notify modification. See more information
 * {@link ModifyHandler}.
 */
public class Modify extends DefaultDiff {
	private static final long serialVersionUID = 4930318218227151735L;

	/**
	 * Old and new values are kept as before and after of DefaultDiff.
	 */
	public Modify(String query, Object oldValue, Object newValue) {
		super(query, oldValue, newValue);
	}

	/**
	 * getOldValue and getNewValue only rename getBefore and getAfter.
	 */
	public Object getOldValue() {
		return getBefore();
	}

	public Object getNewValue() {
		return getAfter();
	}
}
