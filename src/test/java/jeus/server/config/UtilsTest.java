/*
 * Checks the helpers in Utils against a small domain built by Fixtures: turning a query with
 * conditions into a pattern, folding a map of diffs into the changes to apply, measuring a
 * serialized domain, and reading the binding's required and complex-type metadata.
 */
package jeus.server.config;

import static jeus.server.config.Fixtures.A1;
import static jeus.server.config.Fixtures.APPS;
import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import jeus.xml.binding.jeusDD.DeployedApplicationType;

public class UtilsTest {

	@Test
	public void patternedQueryReplacesConditionValues() {
		// Only the value inside the condition becomes '%s', so the same pattern fits any
		// application id.
		assertEquals(APPS + ".{? id == '%s' }.path", Utils.getPatternedQuery(A1 + ".path"));
	}

	@Test
	public void extractChangesFoldsAChildsChangeIntoItsParents() {
		Map<String, Diff> diffs = new HashMap<String, Diff>();
		diffs.put(A1 + ".path", new DefaultDiff(A1 + ".path", "/a1", "/a1-v2"));
		diffs.put(A1, new DefaultDiff(A1, "old", "new"));
		diffs.put(APPS + ".{? id == 'a2' }", new DefaultDiff(APPS + ".{? id == 'a2' }", null, "added"));
		String servers = APPS + ".{? id == 'a3' }.targetServer";
		diffs.put(servers, new DefaultDiff(servers, null, "s1"));
		diffs.put(servers + "Group", new DefaultDiff(servers + "Group", null, "g1"));
		Map<String, Object> expected = new LinkedHashMap<String, Object>();
		// The A1.path diff is dropped because its parent A1 also changed, so only "new" remains
		// for the whole element.
		expected.put(A1, "new");
		expected.put(APPS + ".{? id == 'a2' }", "added");
		// targetServer and targetServerGroup share a prefix but neither is a parent of the other,
		// so both stay.
		expected.put(servers, "s1");
		expected.put(servers + "Group", "g1");
		// Map equality ignores order, so the LinkedHashMap only makes the expected entries easier
		// to read.
		assertEquals(expected, Utils.extractChanges(diffs));
	}

	@Test
	public void sizeofSerializesADomain() {
		int one = Utils.sizeof(domain(app("a1", "/a1")));
		assertTrue(one > 0);
		// Adding a second application must make the measured size strictly larger than with one.
		assertTrue(Utils.sizeof(domain(app("a1", "/a1"), app("a2", "/a2"))) > one);
	}

	@Test
	public void requiredAndComplexTypesComeFromTheBinding() {
		DeployedApplicationType app = app("a1", "/a1");
		assertTrue(Utils.isRequired(app, "id"));
		assertFalse(Utils.isRequired(app, "path"));
		assertTrue(Utils.isComplexType(domain()));
		assertFalse(Utils.isComplexType(app, "targetAllServers"));
	}
}
