/*
 * Query token that pairs an id name with a value, rendered as {? id == 'value' }, the form
 * Fixtures.A1 uses.
 */
package jeus.server.config.query;

public class Condition implements Token {
	private final String id;
	private final String value;

	public Condition(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "{? " + id + " == '" + value + "' }";
	}
}
