package jeus.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

public class XmlUtils {

	/**
	 * @return the propOrder of the class's {@link XmlType}, or an empty list
	 *         for a class without one
	 */
	public static List<String> getProps(Class<?> clazz) {
		XmlType xmlType = clazz.getAnnotation(XmlType.class);
		if (xmlType == null) {
			return Collections.emptyList();
		}
		// Both returned lists have a fixed size; adding or removing throws
		// UnsupportedOperationException.
		return Arrays.asList(xmlType.propOrder());
	}
}
