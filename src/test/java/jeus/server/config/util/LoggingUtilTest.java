/*
 * Checks LoggingUtil's text output: XML for a domain and for a list of applications, an indented
 * dump of a map, and a line-per-node dump of a change tree.
 */
package jeus.server.config.util;

import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import jeus.util.server.config.ConfigurationChange;
import jeus.xml.binding.jeusDD.DomainType;

public class LoggingUtilTest {

	@Test
	public void writesTheXmlOfADomainAndOfAList() {
		DomainType domain = domain(app("a1", "/a1", "s1"), app("a2", "/a2"));
		String xml = LoggingUtil.toXmlString(domain);
		// The root tag is the simple class name, while child tags use hyphenated element names
		// such as target-server.
		assertTrue(xml, xml.contains("<DomainType>"));
		assertTrue(xml, xml.contains("<path>/a1</path>"));
		assertTrue(xml, xml.contains("<target-server>s1</target-server>"));

		String list = LoggingUtil.toXmlString(domain.getDeployedApplications().getDeployedApplication());
		// Splitting on the tag gives one more piece than there are tags, so subtracting one counts
		// the two serialized applications.
		assertEquals(2, list.split("<DeployedApplicationType>").length - 1);
		assertTrue(list, list.contains("<id>a2</id>"));
	}

	@Test
	public void writesAMapAndAChangeTree() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("b", 2);
		// The label line is followed by one tab-indented "key = value" line for each entry, in map
		// order.
		assertEquals("label = \n\ta = 1\n\tb = 2\n", LoggingUtil.toString("label", map));

		ConfigurationChange root = new ConfigurationChange("");
		ConfigurationChange child = new ConfigurationChange("a");
		child.setActivated(1, 2, 2);
		ConfigurationChange grandChild = new ConfigurationChange("a.b");
		grandChild.setValues(3, 4, 3);
		child.addChildChange(grandChild);
		root.addChildChange(child);
		// Nodes print parent first as "name : value". The root has an empty name and prints null,
		// and for both children the printed value matches the third argument given (2 and 3).
		assertEquals(" : null\na : 2\na.b : 3\n", LoggingUtil.toString(root));
	}
}
