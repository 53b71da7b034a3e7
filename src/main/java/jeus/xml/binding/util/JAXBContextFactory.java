/*
 * Guards its static cache with the class lock, so concurrent first requests for a path wait
 * instead of building twice. A JAXBException from newInstance leaves nothing cached, and the next
 * call for that path tries again.
 */
package jeus.xml.binding.util;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBContextFactory {
	private static final Map<String, JAXBContext> contexts = new HashMap<String, JAXBContext>();

	/** @return the JAXBContext of the context path, made once per path */
	public static synchronized JAXBContext getContext(String contextPath) throws JAXBException {
		JAXBContext context = contexts.get(contextPath);
		if (context == null) {
			context = JAXBContext.newInstance(contextPath);
			contexts.put(contextPath, context);
		}
		return context;
	}
}
