/*
 * Builds a running domain and an edited one in which a1's path changes, a2 stays the same and a3
 * is added. It diffs them with ConfigurationChangeDetector against the ObserverList queries and
 * notifies an Observable whose root object is the running domain. Two observers are registered
 * before the notify: a DefaultObserver on a1's path, and a ListHandler whose add appends the new
 * application to the root's list and prints its id. The root change record is attached before
 * notifying and printed afterwards, together with the running domain.
 */
import java.util.Map;

import jeus.server.config.ConfigurationChangeDetector;
import jeus.server.config.Diff;
import jeus.server.config.Observable;
import jeus.server.config.ObserverFactory;
import jeus.server.config.ObserverList;
import jeus.server.config.observer.DefaultObserver;
import jeus.server.config.observer.ListHandler;
import jeus.server.config.util.LoggingUtil;
import jeus.util.server.config.ConfigurationChange;
import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DeployedApplicationsType;
import jeus.xml.binding.jeusDD.DomainType;

/**
 * Runs a dynamic reconfiguration: detects the changes between the running
 * domain and an edited one, and applies them to the running domain through
 * observers.
 */
public class ReconfigurationExample {

	/**
	 * Reads the arguments as id, path pairs in order, so an odd count fails at i + 1: with three
	 * strings, i = 2 reads index 3 and throws ArrayIndexOutOfBoundsException. Every application
	 * gets server1 as its single target server.
	 */
	static DomainType domain(String... idPathPairs) {
		DomainType domain = new DomainType();
		domain.setDeployedApplications(new DeployedApplicationsType());
		for (int i = 0; i < idPathPairs.length; i += 2) {
			DeployedApplicationType app = new DeployedApplicationType();
			app.setId(idPathPairs[i]);
			app.setPath(idPathPairs[i + 1]);
			app.getTargetServer().add("server1");
			domain.getDeployedApplications().getDeployedApplication().add(app);
		}
		return domain;
	}

	public static void main(String[] args) {
		DomainType running = domain("a1", "/apps/a1.war", "a2", "/apps/a2.ear");
		DomainType edited = domain("a1", "/apps/a1-v2.war", "a2", "/apps/a2.ear", "a3", "/apps/a3.jar");

		Map<String, Diff> diffs = ConfigurationChangeDetector.process(running, edited, "",
				ObserverList.getObserverQueries());

		Observable observable = new Observable();
		observable.setRootObject(running);
		ConfigurationChange rootChange = new ConfigurationChange("");
		observable.setRootChange(rootChange);

		observable.add(new DefaultObserver("deployedApplications.deployedApplication.{? id == 'a1' }.path"));
		observable.add(ObserverFactory.getObserver(new ListHandler<DeployedApplicationType>() {
			public String getQuery() {
				return "deployedApplications.deployedApplication";
			}

			public String getId() {
				return "id";
			}

			// Casts the observable's root object back to DomainType, which is the type set as root
			// above, and appends the value to that domain's application list.
			public void add(Observable observable, String id, DeployedApplicationType value) {
				((DomainType) observable.getRootObject()).getDeployedApplications().getDeployedApplication().add(value);
				System.out.println("added application " + id);
			}

			public void remove(Observable observable, String id, DeployedApplicationType value) {
			}
		}));

		observable.notifyObservers(diffs);

		System.out.println(LoggingUtil.toString(rootChange));
		System.out.println(LoggingUtil.toXmlString(running));
	}
}
