/*
 * Orders plain Observers the same way ConfigurationObserverComparator orders
 * ConfigurationObservers: each side is mapped through OrderInfo.apply and compared with
 * OrderInfoComparator.
 */
package jeus.server.config;

import java.util.Comparator;

public class ObserverComparator implements Comparator<Observer> {

	private Comparator<OrderInfo> comparator = new OrderInfoComparator();

	@Override
	public int compare(Observer o1, Observer o2) {
		final OrderInfo info1 = OrderInfo.apply(o1);
		final OrderInfo info2 = OrderInfo.apply(o2);
		return comparator.compare(info1, info2);
	}
}
