/*
 * Query token of an attribute followed by an index with no separator between them: attribute
 * targetServer and index 0 render as targetServer[0].
 */
package jeus.server.config.query;

public class IndexedAttribute implements Token {
	private final Attribute attribute;
	private final Index index;

	public IndexedAttribute(Attribute attribute, Index index) {
		this.attribute = attribute;
		this.index = index;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public Index getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return attribute.toString() + index;
	}
}
