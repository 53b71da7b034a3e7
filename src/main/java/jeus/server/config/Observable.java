/*
 * Relays Diff maps to registered ConfigurationObservers. Add, remove and prefix-filter requests
 * are only queued under the object lock; initialize applies them, prunes observers whose names
 * match a filter prefix and sorts the list, and it runs at the start of every notifyObservers.
 * Observers are then notified from a snapshot array outside the lock, each receiving only the
 * subset its support method returns, and only when that subset is non-empty. restore drops the
 * pending requests without touching the active list.
 */
package jeus.server.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_CFG;
import jeus.util.server.config.ConfigurationChange;

/**
* <P>
* 실제 변경내용을 전달받아, 특정한 Observer instance에게 변경 내용을 전달하는 중개자 역할을 수행한다.
* </P>
* 
* 
*/
public class Observable {

    private final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.config.observable");

    private Comparator<ConfigurationObserver> comparator = new ConfigurationObserverComparator();

    private Object rootObject;
    private ConfigurationChange rootChange;

    /**
     * Pending requests; they reach the active list only in initialize.
     */
    private List<ConfigurationObserver> adds = new ArrayList<ConfigurationObserver>();
    private List<ConfigurationObserver> removes = new ArrayList<ConfigurationObserver>();
    /**
     * The active list, changed only by initialize.
     */
    private List<ConfigurationObserver> observers = new ArrayList<ConfigurationObserver>();

    /**
     * Name prefixes. Matching observers are dropped at the next initialize and are also skipped
     * inside the notification loop.
     */
    private Set<String> filters = new HashSet<String>();

    public void setRootObject(Object resultObject) {
        this.rootObject = resultObject;
    }

    public void setRootChange(ConfigurationChange change) {
        this.rootChange = change;
    }

    public Object getRootObject() {
        return rootObject;
    }

    public ConfigurationChange getChange() {
        return rootChange;
    }

    public synchronized void initialize() {
        // 추가/제거 요청된 Observer를 반영하고 filter에 걸리는 Observer를 정리한다.
        List<ConfigurationObserver> deleteCandidate;
        // Removing before adding moves an already active observer to the end instead of
        // duplicating it. Adds are applied before removes, so an observer both added and removed
        // in one round ends up removed.
        observers.removeAll(adds);
        observers.addAll(adds);
        adds = new ArrayList<ConfigurationObserver>();

        observers.removeAll(removes);
        removes = new ArrayList<ConfigurationObserver>();

        deleteCandidate = selectRemoveCandidate();
        observers.removeAll(deleteCandidate);

        // Cleared after pruning so a prefix affects one round; a prefix added while callbacks run
        // still skips matching observers in that loop.
        filters = new HashSet<String>();

        // Sorting after the membership changes makes notification order follow OrderInfo, not
        // registration order.
        Collections.sort(observers, comparator);
        if (logger.isLoggable(JeusMessage_CFG._1100_LEVEL)) {
            StringBuilder builder = new StringBuilder();
            for (ConfigurationObserver observer : observers) {
                OrderInfo info = OrderInfo.apply(observer);
                builder.append(info).append(" : ").append(observer).append("\n");
            }
            logger.log(JeusMessage_CFG._1100_LEVEL, JeusMessage_CFG._1100, builder);
        }
    }

    private List<ConfigurationObserver> selectRemoveCandidate() {
        List<ConfigurationObserver> deleteCandidate = new ArrayList<ConfigurationObserver>();
        for (ConfigurationObserver observer : observers) {
            if (isMatchPrefixFromFilter(observer))
                deleteCandidate.add(observer);
        }
        return deleteCandidate;
    }

    public synchronized void add(ConfigurationObserver observer) {
        if (observer == null)
            throw new NullPointerException();
        // A request that is already pending, by equals, is not queued twice.
        if (!adds.contains(observer)) {
            adds.add(observer);
        }
    }

    public synchronized void add(Observer observer) {
        // Wraps the plain Observer so it can join the same list as ConfigurationObservers.
        add(new ObserverWrapper(observer));
    }

    public synchronized void remove(ConfigurationObserver observer) {
        if (observer == null)
            throw new NullPointerException();
        if (!removes.contains(observer)) {
            removes.add(observer);
        }
    }

    public synchronized void remove(Observer observer) {
        remove(new ObserverWrapper(observer));
    }
    
    
	public synchronized void remove(String prefix) {
		// The prefix is matched against observer names with startsWith.
		if (Utils.hasText(prefix)) {
			filters.add(prefix);
		}
	}

    public void notifyObservers(Map<String, Diff> diffs) {

        if (logger.isLoggable(JeusMessage_CFG._100_LEVEL)) {

            StringBuilder sb = new StringBuilder();

            for (Map.Entry<String, Diff> diff : diffs.entrySet()) {
                sb.append(diff.getKey());
                sb.append(" = ");
                sb.append(diff.getValue());
                sb.append('\n');
            }

            logger.log(JeusMessage_CFG._100_LEVEL, JeusMessage_CFG._100, sb.toString());
        }

        ConfigurationObserver[] observers;

        synchronized (this) {
            // 콜백을 수행하기 전에 항상 이전에 등록된 콜백들을 정리한다.
            initialize();

            // observers 내부의 배열 복사를 해서 임시로 가지고 있음으로, 콜백처리는 Dead-Lock이 발생하지 않는다.
            observers = cloneObservers();
        }

        // Callbacks run without the lock, so an observer may call add or remove during update;
        // those requests take effect at the next notifyObservers.
        for (ConfigurationObserver observer : observers) {

            if (logger.isLoggable(JeusMessage_CFG._101_LEVEL)) {
                logger.log(JeusMessage_CFG._101_LEVEL, JeusMessage_CFG._101, observer.getName(), observer);
            }

            if (!isMatchPrefixFromFilter(observer))
                notifyObserver(observer, diffs);
        }
    }

    private void notifyObserver(ConfigurationObserver observer, Map<String, Diff> diffs) {
        Map<String, Diff> supports = observer.support(diffs);

        if (logger.isLoggable(JeusMessage_CFG._102_LEVEL)) {
            logger.log(JeusMessage_CFG._102_LEVEL, JeusMessage_CFG._102, supports);
        }

        // supported query 가 1개라도 있다면 notify 하도록 한다.
        if (supports != null && !supports.isEmpty())
            observer.update(this, supports);
    }

    @Deprecated
    public void notifyObservers(Object oldValue, Object newValue, List<String> candidates) {
        // Diffs are computed from the root query, Constants.ROOT.
        Map<String, Diff> diffs = ConfigurationChangeDetector.process(oldValue, newValue, Constants.ROOT, candidates);
        notifyObservers(diffs);
    }

    private ConfigurationObserver[] cloneObservers() {
        return observers.toArray(new ConfigurationObserver[observers.size()]);
    }

	/**
	 * removePrefixFromQuery("domain.server", "domain") gives "server"; if the query does not start
	 * with the prefix, it is returned unchanged.
	 */
	String removePrefixFromQuery(String query, String prefix) {
		if (!Utils.hasText(prefix)) {
			return query;
		}
		if (!Utils.hasText(query)) {
			return query;
		}

		String modifiedQuery = query;
		if (query.startsWith(prefix)) {
			modifiedQuery = query.substring(prefix.length());
			if (modifiedQuery.startsWith(".")) {
				return modifiedQuery.substring(1);
			}
		}
		return modifiedQuery;
	}
    
    private boolean isMatchPrefixFromFilter(ConfigurationObserver observer) {
        return isMatchPrefixFromFilter(observer.getName());
    }

    private synchronized boolean isMatchPrefixFromFilter(String name) {
        // A null observer name is checked as the empty string.
        name = (name == null) ? Constants.ROOT : name;
        
        for (String prefix : filters) {
            if (name.startsWith(prefix))
                return true;
        }
    	
        return false;
    }

    public synchronized void restore() {
        adds = new ArrayList<ConfigurationObserver>();
        removes = new ArrayList<ConfigurationObserver>();
        filters = new HashSet<String>();
    }
}
