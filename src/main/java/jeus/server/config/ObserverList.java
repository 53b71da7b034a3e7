/*
 * Holds the fixed catalogue of configuration query templates that observers can watch, plus two
 * single-entry query lists for clusters and server templates. Each template is a dotted path
 * through the configuration tree. A segment such as {? name == '%s' } selects one element of a
 * collection by one of its attributes and leaves the value as a %s placeholder. The three static
 * getters hand out the stored lists themselves rather than copies, so every caller shares the same
 * instances.
 */
package jeus.server.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObserverList {
	/**
	 * A template with two filters needs its values in path order, for example a server name and
	 * then a virtual host name for the virtual host accessLog handler entry.
	 * Utils.getPatternedQuery turns a concrete query such as servers.server.{? name == 'a' } into
	 * servers.server.{? name == '%s' }, the form used here, so a concrete path can be compared
	 * with these entries. The leading empty query denotes the root: Utils.getQuery returns a
	 * sub-query unchanged when joined to it, and Utils.extractChanges lets an empty key absorb
	 * every other change.
	 */
	private static List<String> observerQueryList = Arrays.asList(
        "",
        "securityManager",
        "securityManager.securityDomains.securityDomain",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.securityDocacheConfig",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.keystoreConfig",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.authentication",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.authorization",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.identityAssertion",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.credentialMapping",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.credentialVerification",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.audit",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.subjectValidation",
        "securityManager.securityDomains.securityDomain.{? name == '%s' }.customService",
        "httpSessionConfig",
     
        "lifecycleInvocation",
        "lifecycleInvocation.{? className == '%s' }",

        "servers.server",
        "servers.server.{? name == '%s' }",
        "servers.server.{? name == '%s' }.nodeName",
        "servers.server.{? name == '%s' }.listeners",
        "servers.server.{? name == '%s' }.userLogging",
        "servers.server.{? name == '%s' }.userLogging.handler.fileHandlerOrSmtpHandlerOrSocketHandler",
        "servers.server.{? name == '%s' }.systemLogging",
        "servers.server.{? name == '%s' }.systemLogging.{? name == '%s' }",
        "servers.server.{? name == '%s' }.systemLogging.{? name == '%s' }.handler.fileHandlerOrSmtpHandlerOrSocketHandler",
        "servers.server.{? name == '%s' }.lifecycleInvocation",
        "servers.server.{? name == '%s' }.lifecycleInvocation.{? className == '%s' }",
        "servers.server.{? name == '%s' }.tmConfig",
        "servers.server.{? name == '%s' }.externalResource",
        "servers.server.{? name == '%s' }.externalResource.{? name == '%s' }",
        "servers.server.{? name == '%s' }.jmxManager",
        "servers.server.{? name == '%s' }.systemThreadPool",
        "servers.server.{? name == '%s' }.webEngine",
        "servers.server.{? name == '%s' }.webEngine.jspEngine",
        "servers.server.{? name == '%s' }.webEngine.virtualHost",
        "servers.server.{? name == '%s' }.webEngine.virtualHost.{? virtualHostName == '%s' }",
        "servers.server.{? name == '%s' }.webEngine.virtualHost.{? virtualHostName == '%s' }.accessLog.handler.fileHandlerOrSmtpHandlerOrSocketHandler",
        "servers.server.{? name == '%s' }.webEngine.webConnections",
        "servers.server.{? name == '%s' }.webEngine.webConnections.ajp13Listener.{? name == '%s' }",
        "servers.server.{? name == '%s' }.webEngine.webConnections.httpListener.{? name == '%s' }",
        "servers.server.{? name == '%s' }.webEngine.webConnections.tcpListener.{? name == '%s' }",
        "servers.server.{? name == '%s' }.webEngine.webConnections.webtobConnector.{? name == '%s' }",
        "servers.server.{? name == '%s' }.webEngine.webConnections.tmaxConnector.{? name == '%s' }",
        "servers.server.{? name == '%s' }.webEngine.accessLog",
        "servers.server.{? name == '%s' }.webEngine.accessLog.handler.fileHandlerOrSmtpHandlerOrSocketHandler",
        "servers.server.{? name == '%s' }.webEngine.sessionConfig",
        "servers.server.{? name == '%s' }.webEngine.monitoring",
        "servers.server.{? name == '%s' }.ejbEngine",
        "servers.server.{? name == '%s' }.ejbEngine.activeManagement",
        "servers.server.{? name == '%s' }.jmsEngine",
        "servers.server.{? name == '%s' }.jmsResource",
        "servers.server.{? name == '%s' }.dataSources",
        "servers.server.{? name == '%s' }.namingServer",
	"servers.server.{? name == '%s' }.scheduler",
        "servers.server.{? name == '%s' }.externalResourceRefs",
        "servers.server.{? name == '%s' }.customResourceRefs",

        "clusters.cluster",
        "clusters.cluster.{? name == '%s' }",
        "clusters.cluster.{? name == '%s' }.jmsResource",
        "clusters.cluster.{? name == '%s' }.sessionRouterConfig",
        "clusters.cluster.{? name == '%s' }.dataSources",
        "clusters.cluster.{? name == '%s' }.externalResourceRefs",
        "clusters.cluster.{? name == '%s' }.customResourceRefs",
        "clusters.cluster.{? name == '%s' }.servers.serverName",

        "clusters.cluster.{? name == '%s' }.lifecycleInvocation",
        "clusters.cluster.{? name == '%s' }.lifecycleInvocation.{? className == '%s' }",

        "deployedApplications.deployedApplication",
        "deployedApplications.deployedApplication.{? id == '%s' }",
        "deployedApplications.deployedApplication.{? id == '%s' }.path",
        "deployedApplications.deployedApplication.{? id == '%s' }.targetServer",
        "deployedApplications.deployedApplication.{? id == '%s' }.targetCluster",
        "deployedApplications.deployedApplication.{? id == '%s' }.plan",
        "deployedLibraries.deployedLibrary",

        "resources.dataSource.database",
        "resources.dataSource.database.{? dataSourceId == '%s' }",
        "resources.dataSource.clusterDs",
        "resources.dataSource.clusterDs.{? dataSourceId == '%s' }",

        "resources.urlSource.urlEntry",
        "resources.customResource",
        "resources.externalSource.connector",
        "resources.externalSource.connector.{? resourceAdapterModuleId == '%s' }",
        "resources.externalResource",
        "resources.managedExecutorService",
        "resources.managedScheduledExecutorService",
        "resources.managedExecutorService.{? exportName == '%s' }",
        "resources.managedScheduledExecutorService.{? exportName == '%s' }",

        "serverTemplates.serverTemplate",
        "serverTemplates.serverTemplate.{? name == '%s' }"
    );
	/**
	 * Each of these two lists holds one unfiltered collection path. Unlike observerQueryList they
	 * are growable ArrayLists, so an add made through a getter changes what every later caller
	 * sees.
	 */
	private final static List<String> clusterQuery;
	private final static List<String> serverTemplateQuery;
	static {
		// Runs once at class initialisation, so both lists are filled before any getter can return
		// them.
		clusterQuery = new ArrayList<String>();
		clusterQuery.add("clusters.cluster");
		
	    serverTemplateQuery = new ArrayList<String>();
		serverTemplateQuery.add("serverTemplates.serverTemplate");
	}
	
	/**
	 * Returns the shared Arrays.asList view itself. Add or remove throws
	 * UnsupportedOperationException, while set replaces an entry for every caller.
	 */
	public static List<String> getObserverQueries() {
		return observerQueryList;
	}
	
	public static List<String> getClusterQuery() {
		return clusterQuery;
	}
	
	/**
	 * Follows the same sharing rule as getClusterQuery: the one-element list is returned as
	 * stored.
	 */
	public static List<String> getServerTemplateQuery() {
		return serverTemplateQuery;
	}
}
