/*
 * Picks an Observer implementation by handler type. A ModifyHandler becomes a ModifyObserver, and
 * a ModifyEntriesHandler is first adapted through ModifyEntriesHandlerWrapper. A single
 * ListHandler becomes a SimpleListObserver, and a list of handlers becomes a MultipleListObserver,
 * optionally with an explicit query. The result can be registered through
 * Observable.add(Observer), which wraps it for notification.
 */
package jeus.server.config;

import java.util.List;

import jeus.server.config.observer.ListHandler;
import jeus.server.config.observer.ModifyEntriesHandler;
import jeus.server.config.observer.ModifyEntriesHandlerWrapper;
import jeus.server.config.observer.ModifyHandler;
import jeus.server.config.observer.ModifyObserver;
import jeus.server.config.observer.MultipleListObserver;
import jeus.server.config.observer.SimpleListObserver;

/**
 * 관측자를 생성하기 위한 팩토리 메소드를 제공한다.
 * 
 *
 */
public class ObserverFactory {

	public static Observer getObserver(ModifyHandler handler) {
		return new ModifyObserver(handler);
	}

	public static Observer getObserver(ModifyEntriesHandler handler) {
		return new ModifyObserver(new ModifyEntriesHandlerWrapper(handler));
	}

	public static Observer getObserver(ListHandler handler) {
		return new SimpleListObserver(handler);
	}

	public static Observer getObserver(List<ListHandler> handlers) {
		
		return new MultipleListObserver(handlers);
	}
	
	public static Observer getObserver(List<ListHandler> handlers, String query) {
		
		return new MultipleListObserver(query, handlers);
	}
}
