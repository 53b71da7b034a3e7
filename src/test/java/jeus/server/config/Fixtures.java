/*
 * Shared test helpers: query strings for the application list and for a1 by id, builders for
 * applications and domains, an Observable with an empty-query root change, a call that diffs two
 * domains and notifies, and a ModifyHandler that records its calls. Recorder.log is static and
 * shared by every Recorder, so tests that read it clear it first, as ObservableTest does before
 * each test.
 */
package jeus.server.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jeus.server.config.observer.Modify;
import jeus.server.config.observer.ModifyHandler;
import jeus.util.server.config.ConfigurationChange;
import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DeployedApplicationsType;
import jeus.xml.binding.jeusDD.DomainType;

/** Domains, observables and a recording handler shared by the tests. */
public class Fixtures {
	public static final String APPS = "deployedApplications.deployedApplication";
	/**
	 * Appends the condition in the same {? id == 'a1' } form that Condition.toString renders.
	 */
	public static final String A1 = APPS + ".{? id == 'a1' }";

	/**
	 * Servers may be omitted: Arrays.asList of an empty varargs array adds nothing, leaving
	 * targetServer empty.
	 */
	public static DeployedApplicationType app(String id, String path, String... servers) {
		DeployedApplicationType app = new DeployedApplicationType();
		app.setId(id);
		app.setPath(path);
		app.getTargetServer().addAll(Arrays.asList(servers));
		return app;
	}

	/**
	 * Always sets a wrapper, even when no apps are given, so domain() differs from new
	 * DomainType(), whose wrapper is null. ObserverFactoryTest uses new DomainType() when it needs
	 * no wrapper at all.
	 */
	public static DomainType domain(DeployedApplicationType... apps) {
		DomainType domain = new DomainType();
		domain.setDeployedApplications(new DeployedApplicationsType());
		domain.getDeployedApplications().getDeployedApplication().addAll(Arrays.asList(apps));
		return domain;
	}

	public static Observable observable(Object rootObject) {
		Observable observable = new Observable();
		observable.setRootObject(rootObject);
		observable.setRootChange(new ConfigurationChange(""));
		return observable;
	}

	/** Notifies the observable of the changes from before to after under the candidates. */
	public static void notifyChanges(Observable observable, DomainType before, DomainType after, List<String> candidates) {
		observable.notifyObservers(ConfigurationChangeDetector.process(before, after, "", candidates));
	}

	/** A ModifyHandler that logs its query and keeps the changes it was given. */
	public static class Recorder implements ModifyHandler {
		public static final List<String> log = new ArrayList<String>();
		private final String query;
		private final String[] queries;
		/**
		 * Replaced, not merged, on each applyChanges call, so it holds only the last
		 * notification's map; it stays null until the first call.
		 */
		public Map<String, Modify> changes;

		public Recorder(String query, String... queries) {
			this.query = query;
			this.queries = queries;
		}

		public String getQuery() {
			return query;
		}

		public String[] getQueries() {
			return queries;
		}

		public void applyChanges(Observable observable, Map<String, Modify> changes) {
			this.changes = changes;
			log.add(query);
		}
	}
}
