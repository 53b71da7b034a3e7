package jeus.server.config.observer;

/**
 * This is used for notify deletion. See more information
 * {@link ConfigurationObserver}.
 */
public class Delete extends Modify {
	/**
	 * A deletion is a Modify whose new value is always null.
	 */
	public Delete(String query, Object oldValue) {
		super(query, oldValue, null);
	}
}
