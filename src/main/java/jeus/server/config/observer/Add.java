package jeus.server.config.observer;

/**
 * This is used for notify modification, addition. See more information
 * {@link ConfigurationObserver}.
 */
public class Add extends Modify {
	/**
	 * An addition is a Modify whose old value is always null.
	 */
	public Add(String query, Object newValue) {
		super(query, null, newValue);
	}
}
