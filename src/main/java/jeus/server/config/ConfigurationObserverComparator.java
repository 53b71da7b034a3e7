package jeus.server.config;

import java.util.Comparator;

/**
 * <P>
 * ConfigurationObserver 들에 대한 세부 비교 전략은 OrderInfoComparator에 위임한다.
 * </P>
 * 
 *
 */
public class ConfigurationObserverComparator implements Comparator<ConfigurationObserver> {

	private Comparator<OrderInfo> comparator = new OrderInfoComparator();
	
	/**
	 * Ordering comes from each observer's OrderInfo, ranked by OrderInfoComparator.
	 */
	@Override
	public int compare(ConfigurationObserver o1, ConfigurationObserver o2) {
		final OrderInfo info1 = OrderInfo.apply(o1);
		final OrderInfo info2 = OrderInfo.apply(o2);
		
		return comparator.compare(info1, info2);
	}

}
