/*
 * Logger that is created and registered with the global LogManager on the first request for a
 * name, then returned from it afterwards. A logger of another class already registered under that
 * name is returned as is. The extra log methods format bundle messages by id only when the level
 * is loggable, and log bare strings at FINEST.
 */
package jeus.util.logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import jeus.util.message.JeusMessageBundles;

public class JeusLogger extends Logger {

	protected JeusLogger(String name) {
		super(name, null);
	}

	public static synchronized Logger getLogger(String name) {
		LogManager manager = LogManager.getLogManager();
		Logger logger = manager.getLogger(name);
		if (logger == null) {
			logger = new JeusLogger(name);
			manager.addLogger(logger);
		}
		return logger;
	}

	public void log(Level level, int msgId, Object... params) {
		if (isLoggable(level)) {
			log(level, JeusMessageBundles.getMessage(msgId, params));
		}
	}

	public void log(String message) {
		log(Level.FINEST, message);
	}
}
