package jeus.server.config.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jeus.server.config.Observable;
import jeus.server.config.Observer;
import jeus.server.config.Utils;
import jeus.util.JeusRuntimeException;
import jeus.util.message.JeusMessage_CFG;
import jeus.util.server.config.ConfigurationChange;

/**
 * Passes one part of the configuration to registered sub-observers and records their changes under
 * a sub change at getQuery().
 */
public abstract class GenericSubObserver<T> implements Observer<T> {
	private final Observable subObservable = new Observable();
	private final Map<String, String> idMap;
	private final List<String> candidates;

	public GenericSubObserver(Map<String, String> idMap) {
		this.idMap = idMap;
		this.candidates = new ArrayList<String>();
	}
	
	/**
	 * This method is called whenever the Observable object is changed, and
	 * notifies all of its sub observers. A sub observer must be
	 * registered by the {@link #register(Observer)} method.
	 * 
	 * @param oldValue the previous configuration
	 * @param newValue the activated configuration
	 */
	@Override
	public void update(Observable observable, T oldValue, T newValue) {
		// On creation, an empty instance is set on the parent first so sub-observers have a root
		// object to write into. This needs a public no-arg constructor and a setter taking exactly
		// the new value's class.
		if(oldValue == null && newValue != null){
			try {
				Object parent = Utils.read(observable.getRootObject(), getParentQuery());
				parent.getClass().getMethod(getSetMethod(), newValue.getClass()).invoke(parent, newValue.getClass().newInstance());
			} catch (Exception e) {
				throw new JeusRuntimeException(JeusMessage_CFG._0001, e);
			}
		}
		
		ConfigurationChange change = observable.getChange();
		ConfigurationChange subChange = new ConfigurationChange(getQuery());
		// The root change and root object are set for this call only and cleared at the end.
		subObservable.setRootChange(subChange);
		subObservable.setRootObject(Utils.read(observable.getRootObject(), getQuery()));
		change.addChildChange(subChange);
		subObservable.notifyObservers(oldValue, newValue, candidates);
		T result;
		// The element is unset on the parent only when deletion was requested and the sub root is
		// still null after notification.
		if(oldValue != null && newValue == null && subObservable.getRootObject() == null){
			result = null;
			try {
				Object parent = Utils.read(observable.getRootObject(), getParentQuery());
				parent.getClass().getMethod(getSetMethod(), oldValue.getClass()).invoke(parent, (Object) null);
			} catch (Exception e) {
				throw new JeusRuntimeException("unexpected exception occurred", e);
			}
		} else {
			// The value actually in the tree after the sub-observers ran is used as the applied
			// result.
			result = (T) Utils.read(observable.getRootObject(), getQuery());
		}
		ConfigurationChangeTracker.compareAndFillChange(oldValue, newValue, result, getQuery(), idMap, subChange);
		subObservable.setRootChange(null);
		subObservable.setRootObject(null);
	}

	/**
	 * Returns the field address of the Observable's root object, built from
	 * the parent query and the sub query.
	 * 
	 * @return the field address of the Observable's root object.
	 * @see jeus.server.config.Observable#getRootObject()
	 */
	@Override
	public String getQuery() {
		return Utils.getQuery(getParentQuery(), getSubQuery());
	}
	
	public abstract String getParentQuery();
	
	public abstract String getSubQuery();

	/**
	 * Override this method if the query does not have a proper set method for the instance field.
	 * @return set method for the instance field
	 */
	public String getSetMethod(){
		String fieldName = getSubQuery();
		// Example: sub query "webConnections" gives "setWebConnections". An empty sub query
		// throws.
		return "set" + fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
	}
	
	public void register(Observer observer){
		// Each observer's query becomes a candidate passed to notifyObservers.
		candidates.add(observer.getQuery());
		subObservable.add(observer);
	}
}
