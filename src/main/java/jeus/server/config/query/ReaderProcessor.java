/*
 * Evaluates parsed query tokens read-only against an object graph: each call takes the current
 * context and returns the next one. Compound tokens recurse into process with their parts. The
 * attribute is resolved first, and its result becomes the context for the condition or index.
 * Attribute lookup works on lists element by element, on maps by key, and on other objects through
 * QueryUtils getters.
 */
package jeus.server.config.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jeus.server.config.Constants;
import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class ReaderProcessor implements TokenProcessor {

    @Override
    @SuppressWarnings("unchecked")
    public Object process(Object context, Token token) {
        if (token instanceof Attribute) {
            String name = ((Attribute) token).getName();
            return processAttribute(context, name);
        } else if (token instanceof Condition) {
            Condition condition = (Condition) token;
            String id = condition.getId();
            String value = condition.getValue();
            return processCondition((List) context, id, value);
        } else if (token instanceof ConditionAttribute) {
            ConditionAttribute conditionAttribute = (ConditionAttribute) token;
            Attribute attribute = conditionAttribute.getAttribute();
            Condition condition = conditionAttribute.getCondition();

            // The attribute must resolve to a List or null. Null is replaced by an empty list, so
            // the condition yields null rather than failing.
            List<?> conditionContext = (List<?>) process(context, attribute);

            if (conditionContext == null) {
                conditionContext = new ArrayList<Object>();
            }
            return process(conditionContext, condition);
        } else if (token instanceof Index) {
            // A list index is parsed as an integer position, while a map index is used as a string
            // key.
            if (context instanceof List) {
                return processIndex((List<?>) context, ((Index) token).getIndex());
            } else if (context instanceof Map) {
                return processIndex((Map<?, ?>) context, ((Index) token).getIndex());
            } else {
                throw new IllegalContextException(JeusMessageBundles.getMessage(JeusMessage_CFG._316));
            }
        } else if (token instanceof IndexedAttribute) {
            IndexedAttribute indexedAttribute = (IndexedAttribute) token;
            Attribute attribute = indexedAttribute.getAttribute();
            Index index = indexedAttribute.getIndex();

            Object indexContext = process(context, attribute);

            return process(indexContext, index);
        } else if (token instanceof IndexedCondition) {
            IndexedCondition indexedCondition = (IndexedCondition) token;
            Condition condition = indexedCondition.getCondition();
            Index index = indexedCondition.getIndex();

            Object indexContext = process(context, condition);

            return process(indexContext, index);
        } else if (token instanceof IndexedConditionAttribute) {
            IndexedConditionAttribute indexedConditionAttribute = (IndexedConditionAttribute) token;
            Attribute attribute = indexedConditionAttribute.getAttribute();
            IndexedCondition indexedCondition = indexedConditionAttribute.getIndexedCondition();

            // The attribute value then goes through the IndexedCondition branch. The condition
            // picks one element, and the index then applies to that element, which must itself be
            // a List or Map.
            Object indexedConditionContext = process(context, attribute);

            return process(indexedConditionContext, indexedCondition);
        }
        throw new UnsupportedOperationException(JeusMessageBundles.getMessage(JeusMessage_CFG._302) + token);
    }

    /**
     * For a list the result is a new list that holds each element's attribute in order, and an
     * empty list gives null.
     */
    protected Object processAttribute(Object context, String name) {
        if (name.equals(Constants.THIS)) { // <== this means itself
            return context;
        }

        if (context instanceof List) {
            List<Object> result = new ArrayList<Object>();
            if (((List<?>) context).isEmpty()) {
                return null;
            }
            for (Object element : ((List<?>) context)) {
                result.add(processAttribute(element, name));
            }
            return result;
        }

        if (context instanceof Map) {
            return ((Map<?, ?>) context).get(name);
        }
        return QueryUtils.getAttribute(context, name);
    }

    /**
     * Returns the first element whose id attribute, compared by toString, equals value: for
     * servers named s1 and s2, name==s2 gives the second server. Elements whose attribute is null
     * never match, and no match gives null.
     */
    protected Object processCondition(List<?> context, String id, String value, Class<?>... types) {
        if (context == null) {
            return null;
        }

        List<Object> results = new ArrayList<Object>();

        for (Object element : context) {
            Object result = processAttribute(element, id);
            if (result != null && result.toString().equals(value)) {
                results.add(element);
            }
        }

        if (results.isEmpty()) {
            return null;
        }

        return results.get(0);
    }

    protected Object processIndex(List<?> context, String index) {
        // Integer.parseInt reads the digits Index holds, and a position past the end throws
        // IndexOutOfBoundsException.
        return context.get(Integer.parseInt(index));
    }

    protected Object processIndex(Map<?, ?> context, String index) {
        return context.get(index);
    }
}
