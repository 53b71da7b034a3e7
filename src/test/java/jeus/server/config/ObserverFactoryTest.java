/*
 * Tests the observers ObserverFactory builds for each handler kind: ModifyHandler,
 * ModifyEntriesHandler with per-entry handlers, ListHandler, ListModifyHandler, and a list of list
 * handlers under one parent query. Each case notifies through Fixtures.notifyChanges with a chosen
 * candidate list, then checks the handlers' shared log or their changes map.
 */
package jeus.server.config;

import static jeus.server.config.Fixtures.A1;
import static jeus.server.config.Fixtures.APPS;
import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static jeus.server.config.Fixtures.notifyChanges;
import static jeus.server.config.Fixtures.observable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import jeus.server.config.Fixtures.Recorder;
import jeus.server.config.observer.Add;
import jeus.server.config.observer.Delete;
import jeus.server.config.observer.ListHandler;
import jeus.server.config.observer.ListModifyHandler;
import jeus.server.config.observer.ModifyEntriesHandler;
import jeus.server.config.observer.ModifyEntryHandler;
import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DomainType;

public class ObserverFactoryTest {
	/**
	 * The root object is null; none of the handlers in this test reads it.
	 */
	private final Observable observable = observable(null);
	private final List<String> log = new ArrayList<String>();

	class ListRecorder implements ListHandler<DeployedApplicationType> {
		String query = APPS;

		public String getQuery() {
			return query;
		}

		public String getId() {
			return "id";
		}

		public void add(Observable observable, String id, DeployedApplicationType value) {
			log.add("add " + id + " " + value.getPath());
		}

		public void remove(Observable observable, String id, DeployedApplicationType value) {
			log.add("remove " + id + " " + value.getPath());
		}
	}

	class ModifyingListRecorder extends ListRecorder implements ListModifyHandler<DeployedApplicationType> {
		public void modify(Observable observable, String id, DeployedApplicationType oldValue,
				DeployedApplicationType newValue) {
			log.add("modify " + id + " " + oldValue.getPath() + " " + newValue.getPath());
		}
	}

	/**
	 * Registers itself for both _this_ and path, so one notify calls applyChange once for the
	 * whole element and once for its path. Old and new values are logged only when they are
	 * Strings, so the _this_ entry logs just its query.
	 */
	class EntriesRecorder implements ModifyEntriesHandler, ModifyEntryHandler<Object> {
		private final Map<String, ModifyEntryHandler> handlers = new HashMap<String, ModifyEntryHandler>();

		EntriesRecorder() {
			handlers.put("_this_", this);
			handlers.put("path", this);
		}

		public String getQuery() {
			return A1;
		}

		public Map<String, ModifyEntryHandler> getHandlers() {
			return handlers;
		}

		public void applyChange(Observable observable, String query, Object oldValue, Object newValue) {
			log.add(query + (oldValue instanceof String ? " " + oldValue + " " + newValue : ""));
		}
	}

	/**
	 * The Recorder asks for deployedApplications plus the sub-query deployedApplication. From none
	 * to one, _this_ is an Add and the deployedApplication entry carries the full list query. From
	 * one to two, _this_ keeps the parent query and the new list holds 2 apps. From one to none,
	 * _this_ is a Delete and no sub-query entry is passed, so the map size is 1.
	 */
	@Test
	public void aModifyHandlerGetsAddModifyOrDeleteUnderThisPlusItsQueries() {
		Recorder recorder = new Recorder("deployedApplications", "deployedApplication");
		observable.add(ObserverFactory.getObserver(recorder));
		List<String> candidates = Arrays.asList("deployedApplications");
		DomainType none = new DomainType();
		DomainType one = domain(app("a1", "/a1"));

		notifyChanges(observable, none, one, candidates);
		assertTrue(recorder.changes.get("_this_") instanceof Add);
		assertEquals(APPS, recorder.changes.get("deployedApplication").getQuery());

		notifyChanges(observable, one, domain(app("a1", "/a1"), app("a2", "/a2")), candidates);
		assertEquals("deployedApplications", recorder.changes.get("_this_").getQuery());
		assertEquals(2, ((List<?>) recorder.changes.get("deployedApplication").getNewValue()).size());

		notifyChanges(observable, one, none, candidates);
		assertTrue(recorder.changes.get("_this_") instanceof Delete);
		assertEquals(1, recorder.changes.size());
	}

	/**
	 * Each notify moves a1's path one step, and both registered entries are logged each time. Once
	 * _this_ is removed from the handler map after registration, only the path entry is logged, so
	 * the observer sees later changes to that map.
	 */
	@Test
	public void aModifyEntriesHandlerGetsEachEntryOnEveryNotify() {
		EntriesRecorder recorder = new EntriesRecorder();
		observable.add(ObserverFactory.getObserver(recorder));
		List<String> candidates = Arrays.asList(APPS + ".{? id == '%s' }");
		notifyChanges(observable, domain(app("a1", "/a1")), domain(app("a1", "/a2")), candidates);
		assertLogged(A1, A1 + ".path /a1 /a2");
		notifyChanges(observable, domain(app("a1", "/a2")), domain(app("a1", "/a3")), candidates);
		assertLogged(A1, A1 + ".path /a2 /a3");
		recorder.getHandlers().remove("_this_");
		notifyChanges(observable, domain(app("a1", "/a3")), domain(app("a1", "/a4")), candidates);
		assertLogged(A1 + ".path /a3 /a4");
	}

	/**
	 * Going from a1, a2 to a1-v2, a3 under the ObserverList queries, a2 is removed, a3 is added,
	 * and a1, matched by id, is modified from /a1 to /a1-v2.
	 */
	@Test
	public void aListHandlerGetsAddsAndRemovesByIdAndAListModifyHandlerAlsoModifies() {
		observable.add(ObserverFactory.getObserver(new ModifyingListRecorder()));
		notifyChanges(observable, domain(app("a1", "/a1"), app("a2", "/a2")), domain(app("a1", "/a1-v2"), app("a3", "/a3")),
				ObserverList.getObserverQueries());
		assertLogged("remove a2 /a2", "add a3 /a3", "modify a1 /a1 /a1-v2");
	}

	@Test
	public void aMultipleListObserverRunsEachOfItsHandlers() {
		ListRecorder list = new ListRecorder();
		ModifyingListRecorder modifying = new ModifyingListRecorder();
		// Both handlers get the relative query deployedApplication, under the parent
		// deployedApplications passed to getObserver.
		list.query = modifying.query = "deployedApplication";
		observable.add(ObserverFactory.getObserver(Arrays.<ListHandler>asList(list, modifying), "deployedApplications"));
		// a2 is added through both handlers, so it is logged twice; only the ListModifyHandler
		// logs a1's modification.
		notifyChanges(observable, domain(app("a1", "/a1")), domain(app("a1", "/a1-v2"), app("a2", "/a2")),
				Arrays.asList("deployedApplications"));
		assertLogged("add a2 /a2", "add a2 /a2", "modify a1 /a1 /a1-v2");
	}

	/**
	 * Sorts the expected entries and the live log in place, so the order of handler calls is not
	 * checked. Clearing the log afterwards lets each step of a test assert only its own calls.
	 */
	private void assertLogged(String... entries) {
		List<String> expected = new ArrayList<String>(Arrays.asList(entries));
		Collections.sort(expected);
		Collections.sort(log);
		assertEquals(expected, log);
		log.clear();
	}
}
