/*
 * Builds a sub-observer for the root's deployedApplications element and gives it a list handler
 * that applies only the path of a modified application. It then sends a change that alters the
 * path, the target server and the all-servers flag, and checks what the running domain and the
 * change tree hold afterwards. The path is applied and recorded with its new value. The other
 * fields keep their running values, and the change tree records those values as their results.
 */
package jeus.server.config.util;

import static jeus.server.config.Fixtures.A1;
import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static jeus.server.config.Fixtures.notifyChanges;
import static jeus.server.config.Fixtures.observable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import jeus.server.config.Observable;
import jeus.server.config.ObserverFactory;
import jeus.server.config.Utils;
import jeus.server.config.observer.ListModifyHandler;
import jeus.util.server.config.ConfigurationChange;
import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DeployedApplicationsType;
import jeus.xml.binding.jeusDD.DomainType;

public class GenericSubObserverTest {

	static class ApplicationsObserver extends GenericSubObserver<DeployedApplicationsType> {
		/**
		 * No constructor argument is needed, since the parent query and the sub-query below fix
		 * where the observer looks.
		 */
		ApplicationsObserver() {
			super(null);
		}

		/**
		 * An empty parent query places the observed element directly under the domain root.
		 */
		public String getParentQuery() {
			return "";
		}

		public String getSubQuery() {
			return "deployedApplications";
		}
	}

	/** Applies only the path of a modified application. */
	static class PathHandler implements ListModifyHandler<DeployedApplicationType> {
		public String getQuery() {
			// The handler matches elements of the deployedApplication list and tells them apart by
			// their id attribute.
			return "deployedApplication";
		}

		public String getId() {
			return "id";
		}

		/**
		 * add and remove do nothing, so this test covers only modification.
		 */
		public void add(Observable observable, String id, DeployedApplicationType value) {
		}

		public void remove(Observable observable, String id, DeployedApplicationType value) {
		}

		public void modify(Observable observable, String id, DeployedApplicationType oldValue,
				DeployedApplicationType newValue) {
			// The update goes through the observable's root object, so it changes the running
			// domain, and the condition picks the application by the id the handler was given.
			Utils.update(observable.getRootObject(), "deployedApplication.{? id == '" + id + "' }.path",
					newValue.getPath());
		}
	}

	private DomainType application(String path, String server, boolean allServers) {
		// Builds a domain with one application a1 that has the given path and target server, then
		// sets its all-servers flag.
		DomainType domain = domain(app("a1", path, server));
		domain.getDeployedApplications().getDeployedApplication().get(0).setTargetAllServers(allServers);
		return domain;
	}

	@Test
	public void aSubObserverOfARootElementAppliesPartOfAChangeAndTheRestIsPending() {
		DomainType running = application("/a1", "s1", false);
		ApplicationsObserver observer = new ApplicationsObserver();
		observer.register(ObserverFactory.getObserver(new PathHandler()));
		Observable observable = observable(running);
		observable.add(observer);

		// Between the old and the new domain, the path, the server (s1 to s2) and the all-servers
		// flag (false to true) all change.
		notifyChanges(observable, application("/a1", "s1", false), application("/a1-v2", "s2", true),
				Arrays.asList("deployedApplications"));

		DeployedApplicationType app = running.getDeployedApplications().getDeployedApplication().get(0);
		assertEquals("/a1-v2", app.getPath());
		// The server change has no handler, so the running value s1 stays in place.
		assertEquals(Arrays.asList("s1"), app.getTargetServer());
		ConfigurationChange change = observable.getChange().getChildChange("deployedApplications");
		assertEquals("/a1-v2", change.getChildChange(A1 + ".path").getRawResult());
		assertEquals(Arrays.asList("s1"), change.getChildChange(A1 + ".targetServer").getRawResult());
		// The raw results of the fields that were not applied are their running values, not the
		// new ones.
		assertEquals(false, change.getChildChange(A1 + ".targetAllServers").getRawResult());
		// The id did not change, so no child change exists for it.
		assertNull(change.getChildChange(A1 + ".id"));
	}
}
