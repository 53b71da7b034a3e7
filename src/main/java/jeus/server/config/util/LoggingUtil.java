/*
 * Formats configuration data as text for logging: maps as labelled lists of entries, JAXB-bound
 * objects as indented XML, and ConfigurationChange trees as one line per change. Marshalling
 * errors are printed and do not propagate to the caller.
 */
package jeus.server.config.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import jeus.util.server.config.ConfigurationChange;
import jeus.xml.binding.util.JAXBContextFactory;

public class LoggingUtil {
	private static final String DEFAULT_CONTEXT_PATH = "jeus.xml.binding.jeusDD";

	public static String toString(String label, Map<?, ?> map) {
		return toString(label, map, new Transformer<Map.Entry<?, ?>, String>() {
			@Override
			public String transform(Map.Entry<?, ?> source) {
				// Default entry format is "key = value".
				return source.getKey() + " = " + source.getValue();
			}
		});
	}

	public static String toString(String label, Map<?, ?> map, Transformer<Map.Entry<?, ?>, String> transformer) {
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		sb.append(" = ");
		// Example: label "ids" and a map holding a=1 give "ids = \n\ta = 1\n".
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			sb.append("\n\t");
			sb.append(transformer.transform(entry));
		}
		sb.append('\n');
		return sb.toString();
	}

	/**
	 * @param jaxbObject
	 *            the xml binding object or the list of xml binding objects
	 */
	public static String toXmlString(Object jaxbObject) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// List items are marshalled one after another into the same buffer, each as a separate XML
		// document.
		if (jaxbObject instanceof List) {
			for (Object item : (List<?>) jaxbObject)
				toXml(item, DEFAULT_CONTEXT_PATH, baos);
		} else
			toXml(jaxbObject, DEFAULT_CONTEXT_PATH, baos);

		// Decoded as UTF-8, which is the JAXB marshaller's default encoding.
		return new String(baos.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * @param jaxbObject
	 *            the xml binding object for marshalling
	 * @param contextPath
	 *            the path of the package which contains the xml binding
	 *            classes. Multiple packages can be separated by colon(:)
	 * @param out
	 *            the target stream to write xml content
	 */
	public static void toXml(Object jaxbObject, String contextPath, OutputStream out) {
		if (jaxbObject == null)
			return;

		try {
			JAXBContext context = JAXBContextFactory.getContext(contextPath);

			// Create Marshaller
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			JAXBElement<?> jaxbElement = null;
			if(!(jaxbObject instanceof JAXBElement)) {
				// Objects not already wrapped as a root element get a wrapper named after their
				// simple class name, with no namespace.
				QName qName = new QName(null, jaxbObject.getClass().getSimpleName());
				jaxbElement = new JAXBElement(qName, jaxbObject.getClass(), jaxbObject);
			} else 
				jaxbElement = (JAXBElement<?>) jaxbObject;
			marshaller.marshal(jaxbElement, out);
		} catch (Throwable t) {
			// On failure the stack trace is printed, and any bytes already written stay in the
			// stream.
			t.printStackTrace();
		}
	}

	public static String toString(ConfigurationChange change) {
		StringBuilder sb = new StringBuilder();
		// Children are appended recursively after their parent, depth first, without indentation.
		sb.append(change.getQuery());
		sb.append(" : ");
		sb.append(change.getRawResult());
		sb.append('\n');

		for (ConfigurationChange child : change.getChildChanges()) {
			sb.append(toString(child));
		}

		return sb.toString();
	}
}
