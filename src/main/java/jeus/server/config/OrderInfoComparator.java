/*
 * Orders OrderInfo values by a fixed chain of tests, each used only when the earlier ones tie:
 * absolute positions, before: targets, after: targets, then the query itself. Query comparison
 * puts entries without a query first and shallower queries before deeper ones. At equal depth it
 * uses relative order, then query length, then plain string order. The before and after tests
 * recurse through this same comparator to sort bare target infos.
 */
package jeus.server.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
<pre>
Compare order gt/eq/lt for adding observer order
! if order is same, name will be applied
</pre>
*/
class OrderInfoComparator implements Comparator<OrderInfo> {
	
	@Override
	public int compare(OrderInfo info1, OrderInfo info2) {
		int result = compareAbsolute(info1, info2);
		if (result == 0) {
			result = compareBefore(info1, info2);
		}
		if (result == 0) {
			result = compareAfter(info1, info2);
		}
		if (result == 0) {
			result = compareQuery(info1, info2);
		}
		return result;
	}
	
	private int compareQuery(OrderInfo info1, OrderInfo info2) {
		boolean t1 = info1.hasQuery();
		boolean t2 = info2.hasQuery();
		if (t1 && t2) {
			return normalize(compareDepth(info1, info2));
		}
		else if (t1) {
			return 1;
		}
		else if (t2) {
			return -1;
		}
		else {
			return 0;
		}
	}
	
	private int compareDepth(OrderInfo info1, OrderInfo info2) {
		int s1 = info1.getDepth();
		int s2 = info2.getDepth();
		
		if (s1 == s2) {
			int result = compareRelative(info1, info2);
			if (result == 0) {
				result = compareQueryLength(info1, info2);
			}
			if (result == 0) {
				result = info1.getQuery().compareTo(info2.getQuery());
			}
			return result;
		} 
		else {
			return s1 - s2;
		}
	}
	
	private int compareQueryLength(OrderInfo info1, OrderInfo info2) {
		String q1 = info1.getQuery();
		String q2 = info2.getQuery();  
		return q1.length() - q2.length();
	}

	private int normalize(int result) {
		if (result == 0) {
			return 0;
		}
		else if (result > 0) {
			return 1;
		}
		else {
			return -1;
		}
	}

	/**
	 * When only one side is absolute, the sign of its own order decides. Absolute order 5 against
	 * a non-absolute info gives 1, so the absolute one goes later; order -3 puts it earlier; order
	 * 0 ties and falls through.
	 */
	int compareAbsolute(OrderInfo info1, OrderInfo info2) {
		int result = 0;
		
		if (info1.isAbsolute() && info2.isAbsolute()) {
			result = info1.getOrder() - info2.getOrder();
		}
		else if (info1.isAbsolute()) {
			result = info1.getOrder();
		}
		else if (info2.isAbsolute()) {
			result = -info2.getOrder();
		}
		return normalize(result);
	}		

	int compareRelative(OrderInfo info1, OrderInfo info2) {
		int result = 0;
		
		if (info1.isRelative() && info2.isRelative()) {
			result = info1.getOrder() - info2.getOrder();
		}
		else if (info1.isRelative()) {
			result = info1.getOrder();
		}
		else if (info2.isRelative()) {
			result = -info2.getOrder();
		}
		return normalize(result);
	}

	int compareBefore(OrderInfo info1, OrderInfo info2) {
		int result = compareBefore(info1, info2, -1);
		if (result == 0) {
			result = compareBefore(info2, info1, 1);
		}
		return result;
	}
	
	/**
	 * If info1 lists info2's query as a target, info1 goes first. Otherwise info1 is placed
	 * wherever its earliest-sorted target would fall against info2. The expected value also serves
	 * the swapped call from compareBefore, where the inverted sign keeps the result from info1's
	 * side.
	 */
	private int compareBefore(OrderInfo info1, OrderInfo info2, int expected) {
		if (info1.isBefore()) {
			String[] targets = info1.getTargets();
			for (String target : targets) {
				if (target.equals(info2.getQuery())) {
					return expected;
				}
			}
			
			OrderInfo info = sortedInfosFrom(targets).get(0);
			int result = compareAfter(info, info2);
			if (result == 0) {
				result = compareQuery(info, info2);
			}
			
			return result * -expected;
		}
		else {
			return 0;
		}
	}
	
	/**
	 * The new infos carry only a query, so they are sorted by the query rules alone.
	 */
	private List<OrderInfo> sortedInfosFrom(String[] targets) {
		List<OrderInfo> infos = new ArrayList<OrderInfo>();
		for (String target : targets) {
			infos.add(new OrderInfo(target));
		}
		Collections.sort(infos, this);
		return infos;
	}
	
	int compareAfter(OrderInfo info1, OrderInfo info2) {
		int result = compareAfter(info1, info2, 1);
		if (result == 0) {
			result = compareAfter(info2, info1, -1);
		}
		return result;
	}
	
	/**
	 * Mirrors the before case, except that info1 follows its latest-sorted target and only the
	 * query rules are applied to that target.
	 */
	private int compareAfter(OrderInfo info1, OrderInfo info2, int expected) {
		if (info1.isAfter()) {
			String[] targets = info1.getTargets();
			for (String target : targets) {
				if (target.equals(info2.getQuery())) {
					return expected;
				}
			}
			
			// go on deeper
			List<OrderInfo> infos = sortedInfosFrom(targets);
			OrderInfo info = infos.get(infos.size() - 1);

			int result = compareQuery(info, info2);
			return result * expected;
		}
		else {
			return 0;
		}
	}
	
}
