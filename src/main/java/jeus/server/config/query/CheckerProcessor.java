/*
 * Reads a token the same way ReaderProcessor does, but throws AttributeNotExistsException instead
 * of returning null, so a missing step fails loudly.
 */
package jeus.server.config.query;

import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class CheckerProcessor implements TokenProcessor {
	private ReaderProcessor reader = new ReaderProcessor();

	public Object process(Object context, Token token) {
		Object result = reader.process(context, token);

		if (result == null) {
			throw new AttributeNotExistsException(JeusMessageBundles.getMessage(JeusMessage_CFG._301,
					new Object[] { context, token }));
		}

		return result;
	}
}
