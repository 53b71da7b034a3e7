/*
 * Query token that holds an index string, rendered in brackets, e.g. 0 as [0].
 */
package jeus.server.config.query;

public class Index implements Token {
	private final String index;

	public Index(String index) {
		this.index = index;
	}

	public String getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "[" + index + "]";
	}
}
