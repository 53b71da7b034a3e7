/*
 * Runs the Query engine's read, create, update and delete operations against a domain with two
 * applications, then checks how malformed queries are rejected. JUnit builds a new instance for
 * each test, so every test starts from a fresh domain in the fields.
 */
package jeus.server.config.query;

import static jeus.server.config.Fixtures.A1;
import static jeus.server.config.Fixtures.APPS;
import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DomainType;

public class QueryTest {
	private final Query query = new Query();
	/**
	 * The id "a.2" contains a dot, which checks that a dot inside a quoted condition does not
	 * split the query.
	 */
	private final DomainType domain = domain(app("a1", "/a1"), app("a.2", "/a2"));

	private List<DeployedApplicationType> apps() {
		return domain.getDeployedApplications().getDeployedApplication();
	}

	@Test
	public void readsAttributesConditionsIndexesAndValuesAcrossALists() {
		assertEquals("/a1", query.read(domain, A1 + ".path"));
		assertEquals("/a2", query.read(domain, APPS + ".{? id == 'a.2' }.path"));
		// Indexes count from zero, so [1] is the second application.
		assertEquals("a.2", query.read(domain, APPS + "[1].id"));
		// An attribute read through a list without a condition returns one value for each element,
		// in list order.
		assertEquals(Arrays.asList("a1", "a.2"), query.read(domain, APPS + ".id"));
		// A condition that matches nothing yields null rather than an exception.
		assertNull(query.read(domain, APPS + ".{? id == 'none' }.path"));
	}

	@Test
	public void createFillsTheMissingElements() {
		DomainType empty = new DomainType();
		// The application list and the application element are both missing here, and the id of
		// the new element comes from the condition in A1.
		query.create(empty, A1 + ".path", "/a1");
		DeployedApplicationType created = empty.getDeployedApplications().getDeployedApplication().get(0);
		assertEquals("a1", created.getId());
		assertEquals("/a1", created.getPath());
	}

	@Test
	public void updateReplacesTheValueAndFailsOnAMissingElement() {
		// update returns the value it replaced.
		assertEquals("/a1", query.update(domain, A1 + ".path", "/a1-v2"));
		assertEquals("/a1-v2", apps().get(0).getPath());
		try {
			query.update(domain, APPS + ".{? id == 'none' }.path", "/x");
			fail();
		} catch (AttributeNotExistsException e) {
			// The message names the condition token that failed to match.
			assertTrue(e.getMessage(), e.getMessage().contains("deployedApplication.{? id == 'none' }"));
		}
	}

	@Test
	public void deleteRemovesListElementsByConditionAndByIndex() {
		DeployedApplicationType second = apps().get(1);
		// delete returns the removed element.
		assertEquals("a1", ((DeployedApplicationType) query.delete(domain, A1)).getId());
		assertEquals(Arrays.asList(second), apps());
		query.delete(domain, APPS + "[0]");
		assertTrue(apps().isEmpty());
		// An element without an id must not stop a condition delete from scanning the rest of the
		// list, and it is not removed.
		DeployedApplicationType noId = app(null, "/x");
		apps().addAll(Arrays.asList(noId, second));
		query.delete(domain, APPS + ".{? id == 'a.2' }");
		assertEquals(Arrays.asList(noId), apps());
	}

	@Test
	public void malformedTokensAreRejectedByName() {
		assertRejected(APPS + ".{? id }", "Invalid condition: id");
		assertRejected("deployed-applications", "Invalid query token: deployed-applications");
	}

	private void assertRejected(String malformed, String message) {
		try {
			query.read(domain, malformed);
			fail(malformed);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
