/*
 * Loads JeusMessages.properties from beside this class once, in the static initializer, and
 * formats entries by numeric id with MessageFormat. A read failure becomes
 * ExceptionInInitializerError, after which later uses of the class fail with NoClassDefFoundError.
 */
package jeus.util.message;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class JeusMessageBundles {
	private static final Properties messages = new Properties();

	static {
		try (InputStream in = JeusMessageBundles.class.getResourceAsStream("JeusMessages.properties")) {
			messages.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getMessage(int msgId) {
		return getMessage(msgId, null);
	}

	public static String getMessage(int msgId, Object[] params) {
		return MessageFormat.format(messages.getProperty(String.valueOf(msgId)), params);
	}
}
