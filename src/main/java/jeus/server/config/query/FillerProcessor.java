/*
 * Reads a query step and, when the value is missing, creates it so the path exists afterwards.
 * Plain attributes are filled with a new instance of their declared type. Condition attributes get
 * a new list element that carries the condition's id value. Each method writes the new value back
 * onto the context and then reads the step again, so the caller receives the stored object.
 */
package jeus.server.config.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class FillerProcessor implements TokenProcessor {
	private ReaderProcessor reader = new ReaderProcessor();

	public Object process(Object context, Token token) {
		if (token instanceof Attribute) {
			Attribute attribute = (Attribute) token;
			String name = attribute.getName();

			return processAttribute(context, name);
		} else if (token instanceof ConditionAttribute) {
			ConditionAttribute conditionAttribute = (ConditionAttribute) token;

			return processConditionAttribute(context, conditionAttribute);
		} else {
			throw new UnsupportedOperationException(JeusMessageBundles.getMessage(JeusMessage_CFG._302) + token);
		}
	}

	/**
	 * Returns the existing attribute value unchanged when the reader finds one.
	 */
	Object processAttribute(Object context, String name) {
		Object nextContext = reader.processAttribute(context, name);

		if (nextContext == null) {
			// A list or map context has no named attributes that could be set, so a missing value
			// there cannot be filled.
			if (context instanceof List || context instanceof Map) {
				throw new IllegalContextException(JeusMessageBundles.getMessage(JeusMessage_CFG._303));
			}

			List<Class<?>> types = QueryUtils.getGenericTypes(context, name);
			Class<?> nextType = types.get(0);
			try {
				// Interfaces cannot be instantiated, so List becomes an ArrayList seeded with one
				// new element of the second generic type, and Map becomes an empty HashMap.
				nextContext = nextType.newInstance();
			} catch (InstantiationException e) {
				if (nextType == List.class) {
					nextContext = new ArrayList<Object>();
					try {
						Class<?> elementType = types.get(1);
						Object newInstance = elementType.newInstance();
						((List<Object>) nextContext).add(newInstance);
					} catch (InstantiationException e1) {
						throw new ContextCreationException(e1);
					} catch (IllegalAccessException e1) {
						throw new ContextCreationException(e1);
					}
				} else if (nextType == Map.class) {
					nextContext = new HashMap();
				} else {
					throw new ContextCreationException(e);
				}
			} catch (IllegalAccessException e) {
				throw new ContextCreationException(e);
			}

			QueryUtils.setAttribute(context, name, nextContext);
		}

		// Reads again after setting so the result is the value now held by the context.
		return reader.processAttribute(context, name);
	}

	/**
	 * Looks up the element matching the condition. If none matches, it appends a new element and
	 * returns that element.
	 */
	Object processConditionAttribute(Object context, ConditionAttribute conditionAttribute) {
		Object nextContext = reader.process(context, conditionAttribute);

		Attribute attribute = conditionAttribute.getAttribute();
		Condition condition = conditionAttribute.getCondition();

		List list = (List) reader.process(context, attribute);
		if (list == null) {
			list = new ArrayList();
		}

		if (nextContext == null) {
			List<Class<?>> types = QueryUtils.getGenericTypes(context, attribute.getName());
			// Requires exactly two types, with the second used as the element type.
			if (types.size() != 2) {
				throw new UnsupportedOperationException(
						JeusMessageBundles.getMessage(JeusMessage_CFG._304) + context + ", " + conditionAttribute);
			}

			try {
				Class<?> elementType = types.get(1);
				Object newElement = elementType.newInstance();
				// Setting the condition's id attribute on the new element makes the read at the
				// end of this method find it.
				QueryUtils.setAttribute(newElement, condition.getId(), condition.getValue());

				list.add(newElement);
				QueryUtils.setAttribute(context, attribute.getName(), list);
			} catch (InstantiationException e) {
				throw new ContextCreationException(e);
			} catch (IllegalAccessException e) {
				throw new ContextCreationException(e);
			}
		}

		return reader.process(context, conditionAttribute);
	}
}
