/*
 * Applies the final token of a query, writing target at that location or removing the value there
 * when target is null. Every branch returns the value that was there before. A tokenProcessor must
 * be set before IndexedAttribute or ConditionAttribute tokens are used, because it reads the list
 * these tokens point into.
 */
package jeus.server.config.query;

import java.util.ArrayList;
import java.util.List;

import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class LastTokenProcessor implements TokenProcessor {
	private Object target;
	private TokenProcessor tokenProcessor;

	public LastTokenProcessor() {
	}

	public LastTokenProcessor(Object target) {
		this.target = target;
	}

	public LastTokenProcessor(Object target, TokenProcessor tokenProcessor) {
		this(target);
		this.tokenProcessor = tokenProcessor;
	}

	public void setTarget(Object target) {
		this.target = target;
	}

	public void setTokenProcessor(TokenProcessor tokenProcessor) {
		this.tokenProcessor = tokenProcessor;
	}

	/**
	 * Token kinds other than Attribute, IndexedAttribute, ConditionAttribute and Condition cause
	 * UnsupportedOperationException.
	 */
	public Object process(Object context, Token token) {
		if (context == null) {
			throw new IllegalArgumentException("A context cannot be null.");
		}

		if (token == null) {
			throw new IllegalArgumentException("A token cannot be null.");
		}

		if (token instanceof Attribute) {
			// For a list context the attribute is set on every element, and the earlier values
			// come back as a list in the same order.
			if (context instanceof List) {
				List list = (List) context;
				List<Object> result = new ArrayList<Object>();

				for (Object nextContext : list) {
					result.add(process(nextContext, token));
				}

				return result;
			}

			Attribute attribute = (Attribute) token;
			String name = attribute.getName();
			Object current = QueryUtils.getAttribute(context, name);

			// A null target sets the attribute to null rather than removing anything.
			QueryUtils.setAttribute(context, name, target);

			return current;
		} else if (token instanceof IndexedAttribute) {
			IndexedAttribute indexedAttribute = (IndexedAttribute) token;
			Attribute attribute = indexedAttribute.getAttribute();
			Index index = indexedAttribute.getIndex();
			Object nextContext = tokenProcessor.process(context, attribute);

			if (nextContext instanceof List) {
				List list = (List) nextContext;
				// Example: the list [x,y,z] with index "1" returns y; with a null target the list
				// becomes [x,z], otherwise y is replaced by target.
				int idx = Integer.parseInt(index.getIndex());

				if (target == null) {
					return list.remove(idx);
				} else {
					return list.set(idx, target);
				}
			} else {
				throw new IllegalContextException(JeusMessageBundles.getMessage(JeusMessage_CFG._307) + token);
			}
		} else if (token instanceof ConditionAttribute) {
			ConditionAttribute conditionAttribute = (ConditionAttribute) token;
			Attribute attribute = conditionAttribute.getAttribute();
			Condition condition = conditionAttribute.getCondition();
			Object nextContext = tokenProcessor.process(context, attribute);

			return process(nextContext, condition);
		} else if (token instanceof Condition) {
			if (context instanceof List) {
				Condition condition = (Condition) token;
				List list = (List) context;

				// Only the first element whose id attribute, converted to a string, equals the
				// condition value is removed or replaced.
				for (int i = 0; i < list.size();) {
					Object currentElement = list.get(i);
					Object value = QueryUtils.getAttribute(currentElement, condition.getId());
					if (value != null && value.toString().equals(condition.getValue())) {
						if (target == null) {
							return list.remove(i);
						} else {
							return list.set(i, target);
						}
					}
					i++;
				}
			} else {
				throw new IllegalContextException(JeusMessageBundles.getMessage(JeusMessage_CFG._307) + token);
			}

			// No matching element changes nothing and yields null.
			return null;
		} else {
			throw new UnsupportedOperationException(JeusMessageBundles.getMessage(JeusMessage_CFG._302) + token);
		}
	}
}
