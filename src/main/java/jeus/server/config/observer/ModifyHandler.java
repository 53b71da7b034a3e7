package jeus.server.config.observer;

import java.util.Map;

import jeus.server.config.Observable;

/**
 * This interface plays a role to do something for {@link Modify} information.
 */
public interface ModifyHandler extends Handler {
	/**
	 * The applyChanges method takes all of the Modify objects, Modify,
	 * Add and Delete, and use them to process something. 
	 *
	 * @param observable the observable that is observed
	 * @param changes the change objects 
	 */
	void applyChanges(Observable observable, Map<String, Modify> changes);

	/**
	 * The getQueries method returns an array of which the queries are to be
	 * compared by Utils#equals method for notification. If the value changes and
	 * it is changed due to the query, it is regarded had changed.
	 * 
	 * @return queries
	 */
	String[] getQueries();
}
