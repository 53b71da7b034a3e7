/*
 * Handler that maps sub-queries to per-entry change handlers.
 */
package jeus.server.config.observer;

import java.util.Map;

public interface ModifyEntriesHandler extends Handler {
	Map<String, ModifyEntryHandler> getHandlers();
}
