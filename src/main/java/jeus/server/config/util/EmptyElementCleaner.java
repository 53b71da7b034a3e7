/*
 * Walks a bound configuration object depth first and sets each nested complex element that ends up
 * empty to null, unless it is required, excluded by type, or at an excluded path. Paths are
 * property names joined with dots and carry no list positions, so one path covers every element of
 * a list. Children are cleaned before their parent is tested, so an element that becomes empty
 * once its children are cleared is removed too.
 */
package jeus.server.config.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlElement;

import jeus.server.config.Utils;
import jeus.server.config.query.QueryUtils;
import jeus.util.logging.JeusLogger;
import jeus.xml.binding.jeusDD.DedicatedPoolType;
import jeus.xml.binding.jeusDD.EmptyType;
import jeus.xml.binding.jeusDD.EnableInteropType;
import jeus.xml.binding.jeusDD.JmsJournalStoreType;
import jeus.xml.binding.jeusDD.SharedPoolType;
import jeus.xml.binding.jeusDD.WebtobDomainSocketAddressType;

public class EmptyElementCleaner {

	private final static Logger logger = JeusLogger.getLogger("jeus.config.cleaner");

	private final List<Class<?>> excludedTypes;
	private final List<String> excludedPath;

	public EmptyElementCleaner() {
		excludedTypes = new ArrayList<Class<?>>();
		excludedPath = new ArrayList<String>();
		excludedTypes.add(EmptyType.class);
		excludedTypes.add(EnableInteropType.class);
		excludedTypes.add(SharedPoolType.class);
		excludedTypes.add(DedicatedPoolType.class);
		excludedTypes.add(JmsJournalStoreType.class);
		excludedTypes.add(WebtobDomainSocketAddressType.class);

		// These paths match every list element, for example the ssl element of every listener
		// under every server.
		excludedPath.add("httpSessionConfig");
		excludedPath.add("servers.server.listeners.listener.ssl");

	}

	/**
	 * Null arguments become empty lists, so no type or path is excluded.
	 */
	public EmptyElementCleaner(List<Class<?>> excludedTypes, List<String> excludedPath) {
		if (excludedTypes == null) {
			excludedTypes = new ArrayList<Class<?>>();
		}

		if (excludedPath == null) {
			excludedPath = new ArrayList<String>();
		}

		this.excludedTypes = excludedTypes;
		this.excludedPath = excludedPath;
	}

	public void clean(Object element, String currentPath) {
		List<String> props = Utils.getProps(element.getClass());
		for (String prop : props) {

			Object value = QueryUtils.getAttributeByField(element, prop);
			if (value == null)
				continue;

			// List elements themselves are never removed; only their nested content is cleaned.
			if (value instanceof List) {
				cleanList(value, appendPath(currentPath, prop));
			} else {
				clean0(element, prop, value, appendPath(currentPath, prop));
			}
		}
	}

	@SuppressWarnings("rawtypes")
	void cleanList(Object list, String path) {
		// An excluded list path skips the whole subtree, unlike clean0, which still cleans inside
		// an excluded element.
		if ( isExcludedPath (path)) return;
		List listElements = (List) list;
		for (Object listElement : listElements) {
			if (Utils.isComplexType(listElement)) {
				clean(listElement, path);
			}
		}
	}

	void clean0(Object parent, String attribute, Object child, String path) {
		if (Utils.isComplexType(child)) {
			clean(child, path);
			
			// The exclusion is checked after cleaning the child, so an excluded element is kept
			// while its own empty descendants are still cleared.
			if(isExcludedPath(path) || isExcludedType(child)) return;

			if (Utils.isEmpty(child)) {
				clearField(parent, attribute);
			}
		}
	}

	void clearField(Object target, String attribute) {
		Field field = QueryUtils.getField(target.getClass(), attribute);
		try {
			// required fields are left untouched
			if (!isRequired(field)) {
				field.set(target, null);
			}
		} catch (IllegalArgumentException e) {
			// Reflection failures become unchecked exceptions and end the walk.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	boolean isRequired(Field field) {
		XmlElement xmlElement = field.getAnnotation(XmlElement.class);
		if (xmlElement != null) {
			return xmlElement.required();
		}
		return false;
	}
	
	boolean isExcludedType(Object o){
		return isExcludedType(o.getClass());
	}
	
	boolean isExcludedType(Class<?> clazz) {
		// Matches the exact class only; subclasses of an excluded type are not excluded.
		return excludedTypes.contains(clazz);
	}
	
	boolean isExcludedPath(String path){
		return excludedPath.contains(path);
	}
	
	String appendPath(String base, String path){
		// With an empty base the property name starts the path, so a call at the root yields paths
		// such as "servers".
		if(!Utils.hasText(base)){
			return path;
		}
		return base + "." + path;
	}
	
	

}
