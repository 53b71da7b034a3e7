/*
 * Describes where one observer or handler sits in processing order: the query it watches, a
 * position keyword and a numeric order. The position is null, absolute, relative, or
 * before:/after: followed by '|'-separated target queries. OrderInfoComparator reads these values
 * through the is-methods, getTargets and getDepth. The static apply methods take an Orderable's
 * own info, else an @Order annotation found on the class or its supertypes, else a default with no
 * position and order 0.
 */
package jeus.server.config;

import java.lang.annotation.Annotation;

import jeus.server.config.observer.Handler;
import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public final class OrderInfo {
	private final String query;
	private final String position;
	private final int order;
	
	/**
	 * Validation runs before any field is set, so a bad position throws IllegalArgumentException
	 * and no instance is created. A null order becomes 0.
	 */
	public OrderInfo(String query, String position, Integer order) {
		validate(query, position);

		this.query = query;
		this.position = position;
		if (order == null) {
			this.order = 0;
		}
		else {
			this.order = order;
		}
	}
	
	public OrderInfo(String query) {
		this(query, null, null);
	}
	
	public OrderInfo(String query, String position) {
		this(query, position, null);
	}

	/**
	 * Only the prefix is checked, so a value such as before: with no targets still passes. The
	 * query is used only in the error message.
	 */
	private void validate(String query, String position) {
		if (position == null) {
			return;
		}

		if (position.equals("absolute")) {
			return;
		}

		if (position.equals("relative")) {
			return;
		}

		if (position.startsWith("before:")) {
			return;
		}

		if (position.startsWith("after:")) {
			return;
		}
		
		throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._0003,
				new Object[]{position, query}));
	}

	public String getQuery() {
		return query;
	}

	public boolean hasQuery() {
		return Utils.hasText(query);
	}

	public boolean isAbsolute() {
		if (position == null) {
			return false;
		}
		return position.equals("absolute");
	}
 
	public boolean isRelative() {
		if (position == null) {
			return false;
		}
		return position.equals("relative");
	}

	public boolean isBefore() {
		if (position == null) {
			return false;
		}
		return position.startsWith("before:");
	}
	
	public boolean isAfter() {
		if (position == null) {
			return false;
		}
		return position.startsWith("after:");
	}

	/**
	 * Splits the text after the prefix on '|': after:a|b.c yields a and b.c. It returns null for
	 * every other position, so callers must check isBefore or isAfter first.
	 */
	public String[] getTargets() {
		if (isBefore()) {
			return Utils.split(position.substring("before:".length()), '|');			
		}
		else if (isAfter()) {
			return Utils.split(position.substring("after:".length()), '|');			
		}
		else {
			return null;
		}
	}
		
	public int getOrder() {
		return order;
	}
	
	/**
	 * Counts the dotted segments that are neither root nor filter. For example, servers.server.{?
	 * name == 'x' }.listeners gives 3 (servers, server, listeners), so adding a filter does not
	 * make a query deeper.
	 */
	public int getDepth() {
		return getDotCount(query);
	}
	
	private int getDotCount(String query) {
		if (query == null) {
			return 0;
		}
		String[] tokens = Utils.split(query);
		int count = 0;
		
		for (String token : tokens) {
			// the root token and filter expressions do not add depth
			if (token.equals(Constants.THIS) || token.startsWith("{?")) {
				continue;
			}
			count++;
		}
		return count;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + query + ", " + position + ", " + order + ")";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + order;
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		result = prime * result + ((query == null) ? 0 : query.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OrderInfo other = (OrderInfo) obj;
		if (order != other.order)
			return false;
		if (position == null) {
			if (other.position != null)
				return false;
		} else if (!position.equals(other.position))
			return false;
		if (query == null) {
			if (other.query != null)
				return false;
		} else if (!query.equals(other.query))
			return false;
		return true;
	}


	// static ---------------------------------------------------
	static Order getAnnotation(Class<?> clazz) {
		Order annotation = clazz.getAnnotation(Order.class);
		if (annotation != null) {
			return annotation;
		}
		
		for (Class<?> ifc : clazz.getInterfaces()) {
			annotation = getAnnotation(ifc);
			if (annotation != null) {
				return annotation;
			}
		}
		
		if (Annotation.class.isAssignableFrom(clazz) == false) {
			for (Annotation ann : clazz.getAnnotations()) {
				annotation = getAnnotation(ann.annotationType());
				if (annotation != null) {
					return annotation;
				}
			}
		}

		Class<?> superClass = clazz.getSuperclass();
		if (superClass == null || superClass == Object.class) {
			return null;
		}
		
		return getAnnotation(superClass);
	}

	public static OrderInfo apply(ConfigurationObserver observer) {
		return apply(observer.getName(), observer);
	}

	public static OrderInfo apply(Observer<?> observer) {
		return apply(observer.getQuery(), observer);
	}

	public static OrderInfo apply(Handler handler) {
		return apply(handler.getQuery(), handler);
	}
	
	/**
	 * An Orderable's non-null result is used exactly as returned, including its own query. A null
	 * result falls back to the annotation. With no annotation, the default has a null position, so
	 * none of the is-methods is true.
	 */
	private static OrderInfo apply(String query, Object target) {
		OrderInfo info = null;
		
		if (target instanceof Orderable) {
			info = ((Orderable) target).getOrder();
		}

		if (info == null) {
			Order order = getAnnotation(target.getClass());
			if (order == null) {
				info = new OrderInfo(query, null, null);
			}
			else {
				info = new OrderInfo(query, order.position(), order.value());
			}
		}

		return info;
	}

}
