/*
 * Covers the two cleaners. ConfigurationCleaner prunes applications that have no deployment
 * target, then the list that holds them once it is empty. EmptyElementCleaner nulls out empty
 * child elements unless a type or a path has been excluded.
 */
package jeus.server.config.util;

import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DeployedApplicationsType;
import jeus.xml.binding.jeusDD.DomainType;

public class CleanerTest {

	@Test
	public void configurationCleanerDropsApplicationsWithNoTargetAndThenTheEmptyList() {
		// An application with no target server survives only if it targets all servers.
		DeployedApplicationType allServers = app("a2", "/a2");
		allServers.setTargetAllServers(true);
		DeployedApplicationType targeted = app("a3", "/a3", "s1");
		DomainType domain = domain(app("a1", "/a1"), allServers, targeted);
		ConfigurationCleaner.clean(domain);
		assertEquals(Arrays.asList(allServers, targeted), domain.getDeployedApplications().getDeployedApplication());

		DomainType untargeted = domain(app("a1", "/a1"));
		ConfigurationCleaner.clean(untargeted);
		// When every application is removed, the container itself is set to null, not left empty.
		assertNull(untargeted.getDeployedApplications());
	}

	@Test
	public void emptyElementCleanerEmptiesEmptyElementsButKeepsExcludedOnes() {
		DomainType empty = domain();
		// domain() with no applications still has an empty container, which is what this cleaner
		// removes.
		new EmptyElementCleaner().clean(empty, "");
		assertNull(empty.getDeployedApplications());

		DomainType used = domain(app("a1", "/a1"));
		new EmptyElementCleaner().clean(used, "");
		assertNotNull(used.getDeployedApplications());

		DomainType excludedType = domain();
		// The first constructor argument excludes by element type and the second by path, and
		// either may be null.
		new EmptyElementCleaner(Collections.<Class<?>>singletonList(DeployedApplicationsType.class), null)
				.clean(excludedType, "");
		assertNotNull(excludedType.getDeployedApplications());

		DomainType excludedPath = domain();
		// The path "deployedApplications" is relative to the root, matching the empty prefix
		// passed to clean.
		new EmptyElementCleaner(null, Arrays.asList("deployedApplications")).clean(excludedPath, "");
		assertNotNull(excludedPath.getDeployedApplications());
	}
}
