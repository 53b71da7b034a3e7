package jeus.server.config.query;

/**
 * There are provided four operations, CRUD, Create, Read, Update and Delete.
 * And all operation using query will be processed with one of this operations.
 */
public enum Operation {
	/**
	 * Every query call carries exactly one of these into its ProcessingEnvironment.
	 */
	CREATE, READ, UPDATE, DELETE
}
