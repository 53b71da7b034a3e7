/*
 * Query token of a condition followed directly by an index, e.g. {? id == 'a1' }[0] for condition
 * (id, a1) and index 0.
 */
package jeus.server.config.query;

public class IndexedCondition implements Token {
	private final Condition condition;
	private final Index index;

	public IndexedCondition(Condition condition, Index index) {
		this.condition = condition;
		this.index = index;
	}

	public Condition getCondition() {
		return condition;
	}

	public Index getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return condition.toString() + index;
	}
}
