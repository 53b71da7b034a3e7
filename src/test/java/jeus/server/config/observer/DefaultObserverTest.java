/*
 * Registers one DefaultObserver for each of two application path queries on an observable that
 * wraps a running domain. It then sends a change from an old domain to a new one and checks that
 * both paths were written into the running domain. It also checks that the new value was recorded
 * in the observable's change tree.
 */
package jeus.server.config.observer;

import static jeus.server.config.Fixtures.APPS;
import static jeus.server.config.Fixtures.app;
import static jeus.server.config.Fixtures.domain;
import static jeus.server.config.Fixtures.notifyChanges;
import static jeus.server.config.Fixtures.observable;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jeus.server.config.Observable;
import jeus.server.config.ObserverList;
import jeus.xml.binding.jeusDD.DomainType;

public class DefaultObserverTest {

	@Test
	public void appliesTheDiffToTheRunningDomainAndRecordsTheChange() {
		String missingPath = APPS + ".{? id == 'a1' }.path";
		String existingPath = APPS + ".{? id == 'a2' }.path";
		// a1 starts with no path, so its observer has to create the attribute; a2 already has one
		// to overwrite.
		DomainType running = domain(app("a1", null), app("a2", "/a2"));
		Observable observable = observable(running);
		observable.add(new DefaultObserver(missingPath));
		observable.add(new DefaultObserver(existingPath));

		// The old domain is a separate copy equal to the running one, so the assertions below show
		// that changes reach the object held by the observable.
		notifyChanges(observable, domain(app("a1", null), app("a2", "/a2")),
				domain(app("a1", "/a1"), app("a2", "/a2-v2")), ObserverList.getObserverQueries());

		assertEquals("/a1", running.getDeployedApplications().getDeployedApplication().get(0).getPath());
		assertEquals("/a2-v2", running.getDeployedApplications().getDeployedApplication().get(1).getPath());
		// The change is recorded under the observer's own query, and its raw result is the new
		// path.
		assertEquals("/a2-v2", observable.getChange().getChildChange(existingPath).getRawResult());
	}
}
