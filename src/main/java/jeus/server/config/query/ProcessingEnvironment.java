/*
 * Holds the state of one query run: the parsed tokens, a cursor over them, the operation, the
 * target value and the context reached so far. Query.process0 moves the cursor forward and
 * replaces the current context after each step. The token list cannot change through this
 * iterator.
 */
package jeus.server.config.query;

import java.util.List;
import java.util.ListIterator;

import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class ProcessingEnvironment implements ListIterator<Token> {
	private List<Token> tokens;
	private ListIterator<Token> iterator;

	private Operation operation;
	private Object target;

	private Object initialContext;
	private Object currentContext;

	/**
	 * No target is stored, as used by reads and deletes.
	 */
	public ProcessingEnvironment(Object initialContext, List<Token> tokens, Operation operation) {
		this(initialContext, tokens, null, operation);
	}

	public ProcessingEnvironment(Object initialContext, List<Token> tokens, Object target, Operation operation) {
		// The context, a non-empty token list and the operation are all required; the target may
		// be null.
		if (initialContext == null) {
			throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._308));
		}

		if (tokens == null) {
			throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._309));
		}

		if (tokens.isEmpty()) {
			throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._310));
		}

		if (operation == null) {
			throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._311));
		}

		this.initialContext = initialContext;
		// The current context starts at the root and is moved by each processed token.
		this.currentContext = initialContext;
		this.tokens = tokens;
		this.iterator = this.tokens.listIterator();
		this.target = target;
		this.operation = operation;
	}

	public Operation getOperation() {
		return operation;
	}

	public Object getTarget() {
		return target;
	}

	public Object getInitialContext() {
		return initialContext;
	}

	public Object getCurrentContext() {
		return currentContext;
	}

	public void setCurrentContext(Object currentContext) {
		this.currentContext = currentContext;
	}

	public Token next() {
		return iterator.next();
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	/**
	 * remove, set and add are refused so the token list stays as parsed for the whole run.
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public boolean hasPrevious() {
		return iterator.hasPrevious();
	}

	public Token previous() {
		return iterator.previous();
	}

	public int nextIndex() {
		return iterator.nextIndex();
	}

	public int previousIndex() {
		return iterator.previousIndex();
	}

	public void set(Token token) {
		throw new UnsupportedOperationException();
	}

	public void add(Token token) {
		throw new UnsupportedOperationException();
	}
}
