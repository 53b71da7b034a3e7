/*
 * Computes the differences between two configuration object graphs and records them as child
 * entries of a ConfigurationChange. compareAndFillChange runs compare twice: old against the
 * result actually in effect gives the activated changes, and result against the requested new
 * value gives the pending ones. compare handles the cases where either side is null or an empty
 * list, and compareInternal walks the bound properties by reflection, recursing into nested XML
 * types and matching list elements by an identifying field. Each difference becomes an Add, Delete
 * or Modify that carries a dotted query path.
 */
package jeus.server.config.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

import jeus.server.config.Utils;
import jeus.server.config.observer.Add;
import jeus.server.config.observer.Delete;
import jeus.server.config.observer.Modify;
import jeus.util.server.config.ConfigurationChange;

class ConfigurationChangeTracker {

	/**
	 * Fallback identifier fields for list elements, tried in this order when no idMap is given;
	 * the first one declared on the first element's class or a superclass is used.
	 */
	private static final String[] predefinedIds = { "id", "name", "exportName", "className" };

	static void compareAndFillChange(Object oldValue, Object newValue, Object resultValue, String query, Map<String, String> idMap, ConfigurationChange change) {
		change.setValues(oldValue, newValue, resultValue);
		// Comparing old with result gives what was applied; comparing result with new gives what
		// was requested but is not in effect.
		List<Modify> activated = compare(oldValue, resultValue, query, idMap);
		List<Modify> pending = compare(resultValue, newValue, query, idMap);
		
		for(Modify modify : activated) {
			ConfigurationChange subChange = new ConfigurationChange(modify.getQuery());
			// An activated child records the new value as its result, since that change took
			// effect.
			subChange.setValues(modify.getOldValue(), modify.getNewValue(), modify.getNewValue());
			subChange.setActivated();
			change.addChildChange(subChange);
		} 
		
		for(Modify modify : pending) {
			ConfigurationChange subChange = new ConfigurationChange(modify.getQuery());
			// A pending child keeps the old value as its result because the requested change is
			// not in effect yet.
			subChange.setValues(modify.getOldValue(), modify.getNewValue(), modify.getOldValue());
			subChange.setPending();
			change.addChildChange(subChange);
		}
	}

	public static List<Modify> compare(Object oldValue, Object newValue, String query, Map<String, String> idMap) {
		List<Modify> result = new LinkedList<Modify>();
		if(isEmpty(oldValue)){
			if(isEmpty(newValue))
				return result;
			else {
				result.add(new Add(query, newValue));
				return result;
			}
		} else if(isEmpty(newValue)){
			result.add(new Delete(query, oldValue));
			return result;
		} else {
			return compareInternal(oldValue, newValue, result, query, idMap);
		}
	}

	/**
	 * Null and an empty List both count as absent, so an empty list compared with null yields no
	 * change.
	 */
	private static boolean isEmpty(Object value){
		return value == null || value instanceof List && ((List<?>) value).isEmpty();
	}
	
	private static List<Modify> compareInternal(Object oldObject, Object newObject, List<Modify> result, String query, Map<String, String> idMap) {
		// Fields are listed from the old object's class and read from both objects, so both are
		// expected to share that class layout.
		List<String> fieldNames = Utils.getProps(oldObject.getClass());
		try{
			for(String fieldName : fieldNames) {
				Field field = getField(oldObject.getClass(), fieldName);
				field.setAccessible(true);
				Object oldField = field.get(oldObject);
				Object newField = field.get(newObject);
				String subQuery = addQuery(query, field.getName());

				//	null check
				if(isEmpty(oldField) && ! isEmpty(newField)){
					result.add(new Add(subQuery, newField));
					continue;
				} else if(!isEmpty(oldField) && isEmpty(newField)){
					result.add(new Delete(subQuery, oldField));
					continue;
				} else if(isEmpty(oldField)){
					continue;
				}

				// and deep compare
				if(field.getType().getAnnotation(XmlType.class) != null && field.getType().getAnnotation(XmlEnum.class) == null){
					// Nested XML complex types, but not XML enums, are compared field by field,
					// and the query path grows by the field name.
					result = compareInternal(oldField, newField, result, subQuery, idMap);
				} else if (field.getType().equals(List.class)){
					// find id
					List<?> list = (List<?>) oldField;
					if(list.isEmpty())
						list = (List<?>) newField;//one is empty!
					if(list.isEmpty())
						return result;//both are empty!
					
					Object object = list.get(0);
					String id = null;
					// With an idMap, only its entry for this property is used and the predefined
					// names are not tried; a missing entry leaves id null.
					if(idMap == null) {
						for(String preId : predefinedIds) {
							try {
								getField(object.getClass(), preId);
								id = preId;
								break;
							} catch (NoSuchFieldException | SecurityException ignore) {}
						}
					} else 
						id = idMap.get(fieldName);

					// Without an identifier the lists are compared as a whole with equals, and any
					// difference becomes one Modify on the list path.
					if(id == null) { //or? some of elements does not have id !! weird...
						if (! oldField.equals(newField))
							result.add(new Modify(subQuery, oldField, newField)); 
						continue;
					}

					// get delete list
					List<String> oldId = (List<String>) Utils.read(oldField, id);
					List<String> newId = (List<String>) Utils.read(newField, id);
					// The id values are collected with Utils.read and elements are then addressed
					// by filter queries. Example: query "domain.servers", id "name", old ids [a,
					// b], new ids [b, c] gives a Delete at "domain.servers.{? name == 'a' }", an
					// Add for c, and a recursive comparison of b.
					List<String> deletes = getRemainder(oldId, newId);
					for(String delete : deletes) {
						Object target = Utils.read(oldField, getIdQuery(id, delete));
						result.add(new Delete(addQuery(subQuery, getIdQuery(id, delete)), target));
					}

					// get add list
					List<String> adds = getRemainder(newId, oldId);

					for(String add : adds) {
						Object target = Utils.read(newField, getIdQuery(id, add));
						result.add(new Add(addQuery(subQuery, getIdQuery(id, add)), target));
					}
					// get diff list
					List<String> modifies = getRemainder(newId, adds);
					for(String modify : modifies) {
						Object oldElement = Utils.read(oldField, getIdQuery(id, modify));
						Object newElement = Utils.read(newField, getIdQuery(id, modify));
						result = compareInternal(oldElement, newElement, result, addQuery(subQuery, getIdQuery(id, modify)), idMap);
					}
				} else if (! oldField.equals(newField)) {
					result.add(new Modify(subQuery, oldField, newField));
				}
			}
		} catch(NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Searches the class, then each superclass in turn, and rethrows the lookup failure once the
	 * hierarchy is exhausted.
	 */
	private static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
		Field field;
		try {
			field = clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			if(clazz.getSuperclass() != null)
				return getField(clazz.getSuperclass(), fieldName);
			else
				throw e;
		}
		field.setAccessible(true);
		return field;
	}

	
	private static String addQuery(String query, String subQuery) {
		return query + "." + subQuery;
	}
	
	private static String getIdQuery(String id, String idValue) {
		// Builds the filter segment used in paths; id "name" and value "s1" give "{? name == 's1'
		// }".
		return String.format("{? %1$s == '%2$s' }", id, idValue);
	}

	/**
	 * get remained elements by the given {@code exclusion} elements.
	 * @param base original list
	 * @param exclusion elements to be excluded from {@code base} list
	 * @return remainder elements {@code base - exclusion}. 
	 */
	private static List<String> getRemainder (Collection<String> base, Collection<String> exclusion) {
		if(base == null)
			return Collections.emptyList();
		
		// Copies base so the caller's collection is not changed; removeAll drops every occurrence
		// of each excluded value.
		List<String> remainder = new LinkedList<String>(base);
		if (exclusion != null)
			remainder.removeAll(exclusion);
		return remainder;
	}
}
