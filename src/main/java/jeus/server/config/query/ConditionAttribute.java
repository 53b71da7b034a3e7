/*
 * Query token that joins an attribute and a condition with a dot, e.g. deployedApplication.{? id
 * == 'a1' } for attribute deployedApplication and condition (id, a1).
 */
package jeus.server.config.query;

public class ConditionAttribute implements Token {
	private final Attribute attribute;
	private final Condition condition;

	public ConditionAttribute(Attribute attribute, Condition condition) {
		this.attribute = attribute;
		this.condition = condition;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public Condition getCondition() {
		return condition;
	}

	@Override
	public String toString() {
		return attribute + "." + condition;
	}
}
