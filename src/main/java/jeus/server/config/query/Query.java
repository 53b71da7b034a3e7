/*
 * Runs path queries against an object graph for create, read, update and delete. Each call parses
 * the query into tokens and walks them step by step from the given context. A
 * ProcessingEnvironment holds the walk's state while the factory picks the processor for each
 * step. The result is the object reached at the last step, or what the final processor returns.
 */
package jeus.server.config.query;

import java.util.List;
import java.util.logging.Level;

import jeus.util.logging.JeusLogger;

public class Query {
	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.config.query");

	public Object create(Object context, String query, Object target) {
		return process(context, query, target, Operation.CREATE);
	}

	public Object read(Object context, String query) {
		return process(context, query, null, Operation.READ);
	}

	public Object update(Object context, String query, Object target) {
		return process(context, query, target, Operation.UPDATE);
	}

	public Object delete(Object context, String query) {
		return process(context, query, null, Operation.DELETE);
	}

	/**
	 * With FINEST logging on, each call's context, query, target and operation are logged first.
	 */
	Object process(Object context, String query, Object target, Operation operation) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log("[Query] context = " + context + ", query = " + query + ", target = " + target + ", op = "
					+ operation);
		}

		List<Token> tokens = QueryParser.parse(query);
		// An empty token list or a null context returns the context unchanged.
		if (tokens.isEmpty() || context == null) {
			return context;
		} else {
			ProcessingEnvironment environment = new ProcessingEnvironment(context, tokens, target, operation);

			return process0(environment);
		}
	}

	/**
	 * The processor is chosen for each token from the environment's current state rather than once
	 * for the whole query.
	 */
	Object process0(ProcessingEnvironment env) {
		Object nextContext = null;

		while (env.hasNext()) {
			Token token = env.next();
			TokenProcessor processor = TokenProcessorFactory.getTokenProcessor(env);
			nextContext = processor.process(env.getCurrentContext(), token);

			// A null result from any step stops the walk and returns null, so later tokens are
			// never applied to a missing context.
			if (nextContext == null) {
				return null;
			}
			env.setCurrentContext(nextContext);
		}

		return nextContext;
	}
}
