/*
 * Query token of an attribute with an indexed condition that the constructor builds from a
 * separate condition and index. toString then renders, e.g., deployedApplication.{? id == 'a1'
 * }[0].
 */
package jeus.server.config.query;

public class IndexedConditionAttribute implements Token {
	private final Attribute attribute;
	private final IndexedCondition indexedCondition;

	public IndexedConditionAttribute(Attribute attribute, Condition condition, Index index) {
		this.attribute = attribute;
		this.indexedCondition = new IndexedCondition(condition, index);
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public IndexedCondition getIndexedCondition() {
		return indexedCondition;
	}

	@Override
	public String toString() {
		return attribute + "." + indexedCondition;
	}
}
