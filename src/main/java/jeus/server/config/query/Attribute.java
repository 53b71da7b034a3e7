/*
 * Query token that holds one plain attribute name and renders it back unchanged.
 */
package jeus.server.config.query;

public class Attribute implements Token {
	private final String name;

	public Attribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
