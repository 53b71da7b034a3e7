/*
 * Holds one query with its before and after values as passed in. ConfigurationChangeDetector
 * creates one for each candidate query whose subtree changed, and toString prints all three values
 * for logging.
 */
package jeus.server.config;

/**
 * <P>
 * query, before, after를 그대로 보관하는 기본 Diff 구현.
 * </P>
 * 
 *
 */
public class DefaultDiff implements Diff<Object> {

	private static final long serialVersionUID = -9210518074513776702L;
	
	private String query;	
	private Object before;
	private Object after;
	
	public DefaultDiff(String query, Object before, Object after) {
		this.query = query;
		this.before = before;
		this.after = after;
	}
	
	@Override
	public String getQuery() {
		return query;
	}

	@Override
	public Object getBefore() {
		return before;
	}

	@Override
	public Object getAfter() {
		return after;
	}
	
	@Override
	public String toString() {
		return "Diff [query=" + query + ", before=" + before + ", after=" + after + "]";
	}
}
