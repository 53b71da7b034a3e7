/*
 * Unchecked exception whose message is either given directly or looked up by id in
 * JeusMessageBundles, with no format parameters.
 */
package jeus.util;

import jeus.util.message.JeusMessageBundles;

public class JeusRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 3090184617862201474L;

	public JeusRuntimeException(int msgId, Throwable cause) {
		super(JeusMessageBundles.getMessage(msgId), cause);
	}

	public JeusRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
