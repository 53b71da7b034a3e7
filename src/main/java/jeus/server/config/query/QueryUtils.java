/*
 * Reflection helpers that read and write named properties of configuration objects and report the
 * generic types of fields. Reads go through a get or is accessor, while writes go straight to the
 * field. Both lookups walk up the superclass chain and make the member accessible. Reflection
 * failures are rethrown as AttributeNotExistsException, and a null target or textless name gives
 * IllegalArgumentException.
 */
package jeus.server.config.query;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeus.server.config.Utils;
import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class QueryUtils {

    /**
     * Maps each supported primitive and its wrapper to the wrapper, whose static valueOf(String)
     * setAttribute uses to convert incoming values.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVE_TYPE_CLASSES = new HashMap<Class<?>, Class<?>>();

    static {
        PRIMITIVE_TYPE_CLASSES.put(short.class, Short.class);
        PRIMITIVE_TYPE_CLASSES.put(Short.class, Short.class);
        PRIMITIVE_TYPE_CLASSES.put(int.class, Integer.class);
        PRIMITIVE_TYPE_CLASSES.put(Integer.class, Integer.class);
        PRIMITIVE_TYPE_CLASSES.put(long.class, Long.class);
        PRIMITIVE_TYPE_CLASSES.put(Long.class, Long.class);
        PRIMITIVE_TYPE_CLASSES.put(float.class, Float.class);
        PRIMITIVE_TYPE_CLASSES.put(Float.class, Float.class);
        PRIMITIVE_TYPE_CLASSES.put(double.class, Double.class);
        PRIMITIVE_TYPE_CLASSES.put(Double.class, Double.class);
        PRIMITIVE_TYPE_CLASSES.put(boolean.class, Boolean.class);
        PRIMITIVE_TYPE_CLASSES.put(Boolean.class, Boolean.class);
    }

    /**
     * Reads the field directly and bypasses any getter, so private fields declared in superclasses
     * are reachable too.
     */
    public static Object getAttributeByField(Object target, String attribute) {
        Object result = null;
        if (target == null || !Utils.hasText(attribute)) {
            throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._315));
        }
        try {
            Field field = getField(target.getClass(), attribute);
            result = field.get(target);
        } catch (Exception e) {
            throw new AttributeNotExistsException(e);
        }
        return result;
    }

    /**
     * Tries the get form first, e.g. port gives getPort. Only when no such method exists anywhere
     * in the hierarchy does it try isPort. Exceptions thrown by the invoked getter are also
     * wrapped.
     */
    public static Object getAttribute(Object target, String attribute) {
        Object result = null;
        if (target == null || !Utils.hasText(attribute)) {
            throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._315));
        }
        try {
            Method getter = getMethod(target.getClass(), convertMethod("get", attribute));
            result = getter.invoke(target);
        } catch (NoSuchMethodException e) {
            try {
                Method getter = getMethod(target.getClass(), convertMethod("is", attribute));
                result = getter.invoke(target);
            } catch (Exception ee) {
                throw new AttributeNotExistsException(ee);
            }
        } catch (Exception e) {
            throw new AttributeNotExistsException(e);
        }
        return result;

    }

    /**
     * Values for numeric or boolean fields are converted from their string form: an int field
     * given "8080" gets Integer.valueOf("8080"), which field.set unboxes. Other field types and
     * null values are set unchanged.
     */
    public static void setAttribute(Object target, String attribute, Object value) {
        if (target == null || !Utils.hasText(attribute)) {
            throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._315));
        }
        try {
            Field field = getField(target.getClass(), attribute);
            Class<?> type = PRIMITIVE_TYPE_CLASSES.get(field.getType());
            if ((type != null) && (value != null)) {
                Method method = type.getDeclaredMethod("valueOf", String.class);
                value = method.invoke(null, value.toString());
            }
            field.set(target, value);
        } catch (Exception e) {
            throw new AttributeNotExistsException(e);
        }
    }

    /**
     * Looks up a no-argument method declared on clazz, then on each superclass in turn.
     * NoSuchMethodException escapes only after the top of the chain has been searched, which
     * getAttribute relies on to fall back to the is prefix.
     */
    static Method getMethod(Class<?> clazz, String name) throws NoSuchMethodException {
        try {
            Method method = clazz.getDeclaredMethod(name);
            method.setAccessible(true);
            return method;
        } catch (SecurityException e) {
            throw new AttributeNotExistsException(e);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null) {
                return getMethod(superClass, name);
            } else {
                throw e;
            }
        }
    }

    /**
     * Uses the same superclass walk as getMethod, but a missing field ends in
     * AttributeNotExistsException instead.
     */
    public static Field getField(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (SecurityException e) {
            throw new AttributeNotExistsException(e);
        } catch (NoSuchFieldException e) {
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null) {
                return getField(superClass, name);
            } else {
                throw new AttributeNotExistsException(e);
            }
        }

    }

    /**
     * Capitalizes only the first character, so ("get", "port") gives getPort; null or textless
     * names throw.
     */
    static String convertMethod(String prefix, String name) {
        String method;

        if (!Utils.hasText(name)) {
            throw new IllegalArgumentException();
        }

        if (name.length() == 1) {
            method = name.toUpperCase();
        } else {
            method = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        return prefix + method;
    }

    public static List<Class<?>> getGenericTypes(Object context, String attr) {
        return getGenericTypesByClass(context.getClass(), attr);
    }

    /**
     * Returns null instead of throwing when the field does not exist.
     */
    public static List<Class<?>> getGenericTypesByClass(Class<?> clazz, String attr) {
        try {
            return getGenericTypes(getField(clazz, attr));
        } catch (SecurityException e) {
            return null;
        } catch (AttributeNotExistsException e) {
            return null;
        }
    }

    /**
     * Lists the field's raw type followed by each type argument, and a parameterized argument
     * contributes only its raw class. For List<Map<String, Integer>> the result is [List, Map],
     * and a non-generic String field gives [String].
     */
    public static List<Class<?>> getGenericTypes(Field field) {
        List<Class<?>> genericTypes = new ArrayList<Class<?>>();
        Type fType = field.getGenericType();

        if (fType instanceof ParameterizedType) {
            ParameterizedType pType = ParameterizedType.class.cast(fType);
            genericTypes.add((Class<?>) pType.getRawType());
            for (Type aType : pType.getActualTypeArguments()) {
                if (aType instanceof ParameterizedType) {
                    ParameterizedType ppType = ParameterizedType.class.cast(aType);
                    genericTypes.add((Class<?>) ppType.getRawType());
                } else {
                    genericTypes.add((Class<?>) aType);
                }
            }
        } else {
            genericTypes.add((Class<?>) fType);
        }

        return genericTypes;
    }

    /**
     * Null or textless input gives an empty array without calling Utils.split.
     */
    static String[] split(String query) {
        if (Utils.hasText(query)) {
            return Utils.split(query);
        } else {
            return new String[0];
        }
    }
}
