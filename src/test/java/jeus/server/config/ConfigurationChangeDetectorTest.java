/*
 * Tests ConfigurationChangeDetector.process on domains built by Fixtures, with the ObserverList
 * queries as candidates, by checking the keys and values of the returned diff map.
 */
package jeus.server.config;

import static jeus.server.config.Fixtures.A1;
import static jeus.server.config.Fixtures.APPS;
import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import jeus.xml.binding.jeusDD.DeployedApplicationsType;
import jeus.xml.binding.jeusDD.DomainType;

public class ConfigurationChangeDetectorTest {

	/**
	 * Uses the same empty root query and ObserverList candidates as the example program, so these
	 * keys match what its observers receive.
	 */
	private Map<String, Diff> detect(Object before, Object after) {
		return ConfigurationChangeDetector.process(before, after, "", ObserverList.getObserverQueries());
	}

	/**
	 * a1 changes both path and target server while a2 stays equal, so exactly two keys are
	 * expected, both under a1's id condition. The path diff keeps /a1 as its before value and
	 * /a1-v2 as its after value.
	 */
	@Test
	public void eachChangedFieldOfAKeptApplicationGivesOneDiffKeyedWithItsId() {
		Map<String, Diff> diffs = detect(domain(app("a1", "/a1", "s1"), app("a2", "/a2")),
				domain(app("a1", "/a1-v2", "s2"), app("a2", "/a2")));
		assertEquals(new HashSet<String>(Arrays.asList(A1 + ".path", A1 + ".targetServer")), diffs.keySet());
		assertEquals("/a1", diffs.get(A1 + ".path").getBefore());
		assertEquals("/a1-v2", diffs.get(A1 + ".path").getAfter());
	}

	/**
	 * Adding a2 yields one diff keyed by the list query, not by the new element. In the reverse
	 * direction, assertSame requires the before value to be the larger domain's very list object.
	 */
	@Test
	public void anAddedOrRemovedApplicationGivesTheListsDiff() {
		DomainType one = domain(app("a1", "/a1"));
		DomainType two = domain(app("a1", "/a1"), app("a2", "/a2"));
		assertEquals(Arrays.asList(APPS), Arrays.asList(detect(one, two).keySet().toArray()));
		Diff removed = detect(two, one).get(APPS);
		assertSame(two.getDeployedApplications().getDeployedApplication(), removed.getBefore());
	}

	/**
	 * Changing only targetAllServers is expected to produce just a1's key, unlike path and
	 * targetServer above, which each got their own key.
	 */
	@Test
	public void aChangeUnderNoCandidateGoesToTheNearestCandidateAbove() {
		DomainType after = domain(app("a1", "/a1"));
		after.getDeployedApplications().getDeployedApplication().get(0).setTargetAllServers(true);
		assertEquals(Arrays.asList(A1), Arrays.asList(detect(domain(app("a1", "/a1")), after).keySet().toArray()));
	}

	@Test
	public void equalDomainsGiveNoDiff() {
		assertTrue(detect(domain(app("a1", "/a1", "s1")), domain(app("a1", "/a1", "s1"))).isEmpty());
	}

	/**
	 * Comparing a DomainType with its child wrapper type must throw IllegalArgumentException
	 * rather than return diffs.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void unrelatedTypesAreRejected() {
		detect(new DomainType(), new DeployedApplicationsType());
	}
}
