/*
 * Removes deployed applications that have no target from a domain configuration, and drops the
 * whole deployed-applications element when none are left. An application is kept if it targets all
 * servers, any server or any cluster.
 */
package jeus.server.config.util;

import java.util.ArrayList;
import java.util.List;

import jeus.config.ConfigUtil;
import jeus.xml.binding.jeusDD.DeployedApplicationType;
import jeus.xml.binding.jeusDD.DeployedApplicationsType;
import jeus.xml.binding.jeusDD.DomainType;

public class ConfigurationCleaner {
	public static void clean(DomainType source) {
		if (source.isSetDeployedApplications()) {
			source.setDeployedApplications(cleanDeployedApplications(source.getDeployedApplications()));
		}
	}

	static DeployedApplicationsType cleanDeployedApplications(DeployedApplicationsType deployedApplications) {
		List<DeployedApplicationType> apps = deployedApplications.getDeployedApplication();
		// Removals are collected first and applied after the loop, because removing from the list
		// while iterating it with for-each would typically throw ConcurrentModificationException.
		List<DeployedApplicationType> toBeRemoved = new ArrayList<DeployedApplicationType>();
		for (DeployedApplicationType app : apps) {
			if (isTargetEmpty(app))
				toBeRemoved.add(app);
		}
		
		// The list returned by the getter is changed in place.
		apps.removeAll(toBeRemoved);
		
		if (apps.isEmpty())
			return null;
		else
			return deployedApplications;
	}

	static boolean isTargetEmpty(DeployedApplicationType app) {
		return !ConfigUtil.valueOf(app.getTargetAllServers()) && app.getTargetServer().isEmpty()
				&& app.getTargetCluster().isEmpty();
	}
}
