/*
 * Static helpers shared by the configuration code: dotted-query splitting and joining, read,
 * create, update and delete through one shared Query engine, null-tolerant comparisons, and
 * JAXB-annotation inspection of configuration classes. Property names come from XmlUtils.getProps
 * and values from QueryUtils. isEmpty, isComplexType, getSubTypes and isRequired work from fields
 * and their XmlType, XmlEnum, XmlElements and XmlElement annotations. extractChanges reduces a
 * diff map to its top-most changed paths.
 */
package jeus.server.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

import jeus.server.config.query.Query;
import jeus.server.config.query.QueryUtils;
import jeus.server.config.query.StrTokenizer;
import jeus.util.XmlUtils;

public class Utils {
    /**
     * One Query instance serves every static call below.
     */
    private final static Query QUERY = new Query();

    public static boolean hasText(String text) {
        if (text == null) {
            return false;
        } else {
            return text.trim().length() > 0;
        }
    }

    public static String[] split(String target) {
        return split(target, '.');
    }

    public static String[] split(String target, char delimiter) {
        StrTokenizer tokenizer = new StrTokenizer();
        tokenizer.setDelimiter(delimiter);
        tokenizer.reset(target);
        return tokenizer.getTokenArray();
    }

    public static Object create(final Object context, final String query, final Object target) {
        return QUERY.create(context, query, target);
    }

    public static Object read(final Object context, final String query) {
        return QUERY.read(context, query);
    }

    /**
     * Any Exception yields null, so a null result cannot tell a missing value from a failed query.
     */
    public static Object readWithoutException(final Object context, final String query) {
        try {
            return QUERY.read(context, query);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object update(final Object context, final String query, final Object target) {
        return QUERY.update(context, query, target);
    }

    public static Object delete(final Object context, final String query) {
        return QUERY.delete(context, query);
    }

    public static boolean equals(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }

        if (o1 == null) {
            return false;
        } else {
            return o1.equals(o2);
        }
    }

    /**
     * Joins with a dot and drops a blank side: (a, b) gives a.b, a blank query with b gives b, and
     * a with a blank sub-query gives a.
     */
    public static String getQuery(String query, String subQuery) {
        if (!hasText(subQuery)) {
            return query;
        } else {
            if (hasText(query)) {
                return query + "." + subQuery;
            } else {
                return subQuery;
            }
        }
    }

    /**
     * get props from Class
     *
     * @param clazz
     * @return props or empty list (if not exists)
     */
    public static List<String> getProps(Class<?> clazz) {
        // A single empty name is treated as no properties and replaced with a new empty list.
        List<String> props = XmlUtils.getProps(clazz);
        if (props.size() == 1 && props.get(0).isEmpty()) {
            props = new ArrayList<String>();
        }
        return props;
    }

    /**
     * Treats null and an empty List as equal, so compare(null, emptyList) is true. Null against a
     * non-empty list or a non-list value is false.
     */
    public static boolean compare(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        } else if (a != null && b != null) {
            return a.equals(b);
        } else if (a != null && a instanceof List<?> && b == null) {
            if (((List<?>) a).isEmpty()) {
                return true;
            }
        } else if (b != null && b instanceof List<?> && a == null) {
            if (((List<?>) b).isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * In each token, the text from its first quote onward is replaced by '%s' }, so {? name == 'a'
     * } becomes {? name == '%s' }. The tokens are then rejoined with dots, which turns
     * servers.server.{? name == 'a' } into the ObserverList template form.
     */
    public static String getPatternedQuery(final String query) {
        String[] tokens = split(query);
        StringBuilder patterned = new StringBuilder();
        for (String token : tokens) {
            int start = token.indexOf('\'');
            if (start != -1) {
                token = token.substring(0, start);
                token += "'%s' }";
            }
            patterned.append(token).append('.');
        }
        int len = patterned.length();
        if (len > 0) {
            patterned.deleteCharAt(len - 1); // remove last dot
        }
        return patterned.toString();
    }

    /**
     * Measures the length of the Java serialization, stream header included. A non-serializable
     * object raises NotSerializableException, which is an IOException, so the result is -1.
     */
    public static int sizeof(Object obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return baos.toByteArray().length;
    }

    /**
     * Keeps each top-most changed path with its after value and drops the paths beneath it.
     * Sorting puts a parent just before its children: keys a, a.b and ab give a and ab, because
     * a.b starts with a. and is skipped while ab does not. An empty key sorts first and suppresses
     * every other entry.
     */
    public static Map<String, Object> extractChanges(Map<String, Diff> diffs) {
        Map<String, Object> merged = new LinkedHashMap<String, Object>();

        TreeMap<String, Diff> sorted = new TreeMap<String, Diff>(diffs);

        String currentQuery = null;
        for (Map.Entry<String, Diff> entry : sorted.entrySet()) {
            String query = entry.getKey();
            if (currentQuery != null && (currentQuery.isEmpty() || query.startsWith(currentQuery + "."))) {
                continue;
            }

            merged.put(query, entry.getValue().getAfter());
            currentQuery = query;
        }

        return merged;
    }

    /**
     * Returns true when every property is null or an empty List; a class with no properties counts
     * as empty.
     */
    public static boolean isEmpty(Object target) {
        List<String> props = getProps(target.getClass());
        for (String prop : props) {
            if (!isEmpty(target, prop)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(Object target, String attribute) {
        Object value = QueryUtils.getAttributeByField(target, attribute);
        if (value == null) {
            return true;
        }
        if (value instanceof List<?> && ((List<?>) value).isEmpty()) {
            return true;
        }
        return false;
    }

    public static Field getField(Object target, String attribute) {
        return QueryUtils.getField(target.getClass(), attribute);
    }

    public static boolean isComplexType(Object target, String attribute) {
        return isComplexType(getField(target, attribute));
    }

    public static boolean isComplexType(Field field) {
        return isComplexType(field.getType());
    }

    public static boolean isComplexType(Object target) {
        return isComplexType(target.getClass());
    }

    /**
     * A class counts as complex when it is an XmlType but not an XmlEnum, so enums and plain types
     * such as String are simple.
     */
    public static boolean isComplexType(Class<?> clazz) {
        if (clazz.isAnnotationPresent(XmlType.class)
                && !clazz.isAnnotationPresent(XmlEnum.class)) {
            return true;
        }
        return false;
    }

    public static Map<String, Class<?>> getSubTypes(Object target, String attribute) {
        return getSubTypes(QueryUtils.getField(target.getClass(), attribute));
    }

    /**
     * Maps each element name in an XmlElements annotation to its declared type; a field without
     * that annotation gives an empty map.
     */
    public static Map<String, Class<?>> getSubTypes(Field field) {
        Map<String, Class<?>> subTypes = new HashMap<String, Class<?>>();
        XmlElements xmlElements = field.getAnnotation(XmlElements.class);
        if (xmlElements != null) {
            XmlElement[] subElements = xmlElements.value();
            if (subElements != null) {
                for (XmlElement subElement : subElements) {
                    String name = subElement.name();
                    Class<?> type = subElement.type();
                    if (name != null && type != null) {
                        subTypes.put(name, type);
                    }
                }
            }
        }
        return subTypes;
    }

    public static boolean isRequired(Object target, String attribute) {
        return isRequired(QueryUtils.getField(target.getClass(), attribute));
    }

    /**
     * Only an XmlElement's required flag counts, so a field without XmlElement is never required.
     */
    public static boolean isRequired(Field field) {
        XmlElement xmlElement = field.getAnnotation(XmlElement.class);
        if (xmlElement != null) {
            return xmlElement.required();
        }
        return false;
    }
}
