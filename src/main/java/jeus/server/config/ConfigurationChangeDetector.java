/*
 * Computes which configuration queries changed between a before and an after object, as a map from
 * query string to Diff, limited to a list of candidate queries. process logs the candidates and
 * calls process0, which walks each property from Utils.getProps, builds the dotted child query and
 * passes down only the candidates that start with it, using processList for lists and recursing
 * otherwise. A change beneath a property that no candidate reaches leaves the CHANGE_FLAG marker,
 * and the nearest enclosing node that is itself a candidate replaces the marker with a DefaultDiff
 * for its own query. Candidates may hold a '%s' placeholder inside an id condition; list elements
 * are matched by that id, and the placeholder is filled per element before recursing.
 */
package jeus.server.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.util.logging.JeusLogger;
import jeus.util.message.JeusMessage_CFG;

/**
 * <P>
 * jeus.xml의 변경을 감지하기 위해 사용되는 클래스입니다. 변경 전의 객체와 변경 후의 객체를 비교하여 Diff들을 생성합니다.
 * </P>
 * 
 * <P>
 * 변경이 발생했지만 해당 노드가 candidate query에 포함되지 않는 경우, "_!@#$_"를 key로 하는 표식을 추가합니다. 상위 노드가 candidate라면
 * 이 표식은 상위 노드의 Diff로 대체되며, 최종 결과에서는 제거됩니다.
 * </P>
 */
public class ConfigurationChangeDetector {

	private static final JeusLogger logger = (JeusLogger) JeusLogger.getLogger("jeus.config.detector");
	
	private static final String EMPTY_STRING = "";
	
	/** The marker Diff to indicate that it is not supported dynamic reconfiguration. */
	private static final String CHANGE_FLAG = "_!@#$_";
	
	//  e.g. {? name.name == '%s' }
	static final Pattern conditionPattern 	= Pattern.compile("\\{\\?(.+)\\}");
	/**
	 * Group 1 is the field name, group 2 an optional opening quote, and group 3 the value; the
	 * backreference requires the same closing quote, so "name == 'web'" yields name and web.
	 */
	static final Pattern operationPattern   = Pattern.compile("(\\w+)\\s*==\\s*([\"|']?)(.+)\\2");
	
	// {? name == 'resourcetype'}
	static final Pattern conditionPattern2 	= Pattern.compile("\\{\\?\\s*(\\w+)\\s*==\\s*([\"|']?)(.+)\\2\\s*\\}");
	
	/**
	 * Compares two lists at query. If the candidates name an id field, elements are paired by that
	 * id and only pairs found on both sides are compared in detail. Without an id, the lists are
	 * compared as a whole with Utils.compare.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static Map<String, Diff> processList(List<?> before, List<?> after, final String query, List<String> candidates) {

		final Map<String, Diff> diffs = new HashMap<String, Diff>();
		
		final boolean isCandidateExists = contains(query, candidates);
		final String id = findIdFromQueries(query, candidates);
		
		if (id != null) {
			// The cast expects Utils.read on a list to return the id values of its elements.
			List<Object> beforeIds = (List<Object>) Utils.read(before, id);
			List<Object> afterIds = (List<Object>) Utils.read(after, id);
			
			// A missing side counts as an empty list, so the union and the equals check below need
			// no null handling.
			if (beforeIds == null) {
			    beforeIds = Collections.emptyList();
			}
			
			if (afterIds == null) {
			    afterIds = Collections.emptyList();
			}

			// key Id가 추가되거나 삭제된 요소에 대해서는 개별 Diff를 만들지 않고, 양쪽에 모두 존재하는 요소만 상세 비교한다.
			
			final Set<Object> ids = new HashSet<Object>();
			// The set visits each id present on either side once; an id repeated within one list
			// is only visited once.
			ids.addAll(beforeIds);
			ids.addAll(afterIds);

			final String subQuery = getIdQuery(id); // {? id == '%s' }
			// The unfilled form is kept so replace can match candidates still written with '%s'.
			final String currentQueryRaw = addChild(query, subQuery); // ${query}.{? id == '%s' } // %s가 남아있다.
			
			for (Object i : ids) {			
				// For id field name and element id web, "{? name == '%s' }" becomes "{? name ==
				// 'web' }".
				final String subQueryWithId = insertIds(subQuery, i.toString()); // {? id == 'value' }
				final String currentQuery = addChild(query, subQueryWithId); // ${query}.{? id == 'value' }
				final Object beforeElement = Utils.read(before, subQueryWithId);
				final Object afterElement = Utils.read(after, subQueryWithId);
				
				// candidate 내의 '%s' 자리를 실제 id 값으로 채운 query로 바꾼다.
				final List<String> childCandidates = replace(currentQueryRaw, currentQuery, candidates); 
				
				// An element present on only one side is not recursed into; its addition or
				// removal shows up through the id-list check below.
				if (beforeElement != null && afterElement != null) {
				    diffs.putAll(process0(beforeElement, afterElement, currentQuery, childCandidates));
				}
			}
			
			// id 목록 자체가 다르면 요소가 추가되었거나 삭제된 것이다.
			if (!beforeIds.equals(afterIds)) { // list만 비교함.
				if (isCandidateExists) {
					diffs.put(query, new DefaultDiff(query, before, after));
				} else {
					diffs.put(CHANGE_FLAG, null);
				}
			}

		} else if (!Utils.compare(before, after)) { 
			// id determination failure. It means that the listing requires an id property, but cannot find that property.
			if (isCandidateExists) {
				diffs.put(query, new DefaultDiff(query, before, after));
			} else {
				diffs.put(CHANGE_FLAG, null);
			}
		}

		return diffs;
	}

	/**
	 * Public entry point. When the level is enabled, each candidate is logged on its own line, and
	 * an empty candidate is logged as the text EMPTY_STRING so that it stays visible.
	 */
	public static Map<String, Diff> process(Object before, Object after, String query, List<String> candidates) {
		
		if (logger.isLoggable(JeusMessage_CFG._200_LEVEL)) {
			final StringBuilder sb = new StringBuilder();
			for (String candidate : candidates) {
				if (candidate.isEmpty()) {
					sb.append("EMPTY_STRING");
				} else {
					sb.append(candidate);
				}
				sb.append('\n');
			}
			logger.log(JeusMessage_CFG._200_LEVEL, JeusMessage_CFG._200, sb.toString());
		}
		
		// The marker can survive up to here when no ancestor, including the root query, is a
		// candidate, and it is not a real query key.
		final Map<String, Diff> diffs = process0(before, after, query, candidates);
		
		// 표식 삭제
		diffs.remove(CHANGE_FLAG);
		
		return diffs;
	}

	/**
	 * Returns early when both sides are null or no candidates are left, which stops recursion into
	 * subtrees that no candidate reaches.
	 */
	private static Map<String, Diff> process0(Object before, Object after, String query, List<String> candidates) {
		if (before == null && after == null) {
			return Collections.emptyMap();
		} else if (candidates == null || candidates.isEmpty()) {
			return Collections.emptyMap();
		}

		if (query == null) {
			query = EMPTY_STRING;
		}
		
		final Map<String, Diff> diffs = new HashMap<String, Diff>();

		if (before != null && after != null) {
    		final Class<?> beforeClass = before.getClass();
    		final Class<?> afterClass = after.getClass();
    		if (!beforeClass.equals(afterClass)) {
				// Differing classes are accepted only when the after class directly extends the
				// before class; anything else throws IllegalArgumentException.
				if (afterClass.getSuperclass() == Object.class || !beforeClass.equals(afterClass.getSuperclass())) {
					final String message = "The type of before and after object does not match.";
					throw new IllegalArgumentException(message);
				}
			}
		}
		
		// Properties come from whichever side is non-null; both-null input has already returned.
		final Class<?> clazz = getClass(before, after);
		final List<String> props = Utils.getProps(clazz);

		// remains shrinks with each property, so a candidate claimed by one property is not tested
		// against later ones.
		List<String> remains = candidates;
		List<String> filtered = null;

		boolean isDiffExists = false;

		//  다음 속성들에 대해서 반복한다.
		for (String prop : props) {
			
			final Object beforeChild = Utils.read(before, prop);
			final Object afterChild = Utils.read(after, prop);

			final String childQuery = addChild(query, prop); // query.place.city.areacode	
			
			Map<String, Diff> diffsOfChild = null;

			// 자식 query로 시작하는 candidate만 골라낸다.
			FilterResult result = filter(childQuery, remains);
			remains = result.getRemains();
			filtered = result.getFiltered();

			if (!filtered.isEmpty()) {
				if (beforeChild instanceof List || afterChild instanceof List) {
					diffsOfChild = processList((List<?>) beforeChild, (List<?>) afterChild, childQuery, filtered);
				} else {
					diffsOfChild = process0(beforeChild, afterChild, childQuery, filtered);
				}

				if (!diffsOfChild.isEmpty()) {
					diffs.putAll(diffsOfChild);
				}
			} else if (!isDiffExists) {
				if (!Utils.compare(beforeChild, afterChild)) {
					diffs.put(CHANGE_FLAG, null);
					isDiffExists = true;
				}
			}
		} 

		final boolean isCandidateExists = contains(query, candidates);
		
		// A value without properties is compared directly.
		if (props.isEmpty()) {
			// 하위 속성이 없는 값 자체를 비교한다.
			if (!Utils.compare(before, after)) {
				if (isCandidateExists) {
					diffs.put(query, new DefaultDiff(query, before, after));
				} else {
					diffs.put(CHANGE_FLAG, null);
				}
			}
		}

		// Whole-object creation or deletion only produces a Diff when this exact query is a
		// candidate.
		if ((before != null && after == null) || (before == null && after != null)) {  //  상세 listing에서 객체의 삭제 및 생성
			if (isCandidateExists) {
				diffs.put(query, new DefaultDiff(query, before, after));
			}  
		} 
		
		// Folds changes below into this node. With candidates [server] and a change at
		// server.threads, the child call returns the marker, server is a candidate, so a
		// DefaultDiff keyed server replaces it.
		if (isCandidateExists && diffs.containsKey(CHANGE_FLAG)) {
			diffs.put(query, new DefaultDiff(query, before, after));
			diffs.remove(CHANGE_FLAG);
		}

		return diffs;
	}

	/**
	 * Returns the id field from the first candidate that starts with query and has a condition
	 * after it. For query servers and candidate "servers.{? name == '%s' }.port", the search runs
	 * on the text after "servers." and returns name; a candidate equal to query is skipped.
	 */
	static String findIdFromQueries(String query, List<String> queries) {
		if (query == null || queries == null || queries.isEmpty()) {
			return null;
		}

		String id = null;
		final int length = query.length();
		
		for (String q : queries) {
			if (q.startsWith(query)) {
				if (query.isEmpty()) {
				    id = findId(q);
				} else if (q.length() > length) {
				    // ${query}. 이후의 부분에서 찾는다.
				    id = findId(q.substring(length + 1));
				}
			}
			if (id != null) {
				break;
			}
		}

		return id;
	}

	/**
	 * Keeps candidate order in both output lists.
	 */
	static FilterResult filter(String query, List<String> candidates) {
		final FilterResult result = new FilterResult();
		
		for (String candidate : candidates) {
			if (candidate.startsWith(query)) {
				result.getFiltered().add(candidate);
			} else {
				result.getRemains().add(candidate);
			}
		}
		
		return result;
	}

	/**
	 * Scans the tokens from Utils.split and returns the field of the first condition token; a
	 * condition that does not have the form field == value throws IllegalArgumentException.
	 */
	static String findId(String query) {
		if (query == null) {
			return null;
		}
		
		String[] tokens = Utils.split(query);
		int length = tokens.length;
				
		if (length == 0) {
			return null;
		}

		for (int i=0; i<length; i++) {
			final String token = tokens[i]; 
			
			Matcher matcher = conditionPattern.matcher(token);  // 조건 토큰인지 확인
			if (matcher.matches()) {
				String condition = matcher.group(1).trim();
				matcher = operationPattern.matcher(condition);
				if (matcher.matches()) {
					return matcher.group(1);
				} else {
					throw new IllegalArgumentException("Invalid query token : " + token);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Each id fills the next '%s' from left to right; quoteReplacement keeps any $ or \ in an id
	 * literal. Ids beyond the available placeholders change nothing.
	 */
	static String insertIds(String query, String... ids) {
		if (ids == null) {
			return query;
		}
		
		for (String id : ids) {
			// 첫 번째 %s를 치환한다.
		    query = query.replaceFirst("%s", Matcher.quoteReplacement(id));
		}
		
		return query;
	}

	/**
	 * addChild("domain", "server") gives "domain.server"; a null or empty query gives just
	 * "server".
	 */
	static String addChild(String query, String child) {
		final StringBuilder sb = new StringBuilder();
		sb.append(getPrefix(query));
		
		if (child != null && !child.isEmpty()) {
			sb.append(child);
		}
		return sb.toString();
	}

	/**
	 * For name this gives "{? name == '%s' }", a form that findId can read back.
	 */
	static String getIdQuery(String id) {
		if (id == null || id.isEmpty()) {
			return EMPTY_STRING;
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append("{? ");
			
			sb.append(id);
			sb.append(" == '%s' }");
			
			return sb.toString();
		}
	}

	static String addId(String query, String id) {
		if (id == null || id.isEmpty()) {
			return query;
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append(getPrefix(query));
			sb.append(getIdQuery(id));
			
			return sb.toString();
		}
	}

	/**
	 * Returns the query followed by a dot, or an empty string for a null or empty query, so
	 * root-level children carry no leading dot.
	 */
	static String getPrefix(String query) {
		final StringBuilder sb = new StringBuilder();
		
		if (query != null && !query.isEmpty()) {
			sb.append(query);
		}
		
		if (query != null && !query.isEmpty()) {
			sb.append('.');
		}
		
		return sb.toString();
	}

	// target으로 시작하는 candidate의 앞부분을 replacement로 바꾼 목록을 반환한다.
	static List<String> replace(String target, String replacement, List<String> candidates) {
		// Candidates not under target are dropped. With target "s.{? name == '%s' }" and
		// replacement "s.{? name == 'web' }", candidate "s.{? name == '%s' }.port" becomes "s.{?
		// name == 'web' }.port".
		List<String> replaced = new ArrayList<String>();
		for (String candidate : candidates) {
			int length = target.length();
			if (candidate.startsWith(target)) {
				final StringBuilder sb = new StringBuilder();
				sb.append(replacement);
				sb.append(candidate.substring(length));
				replaced.add(sb.toString());
			}
		}
		return replaced;
	}

	/**
	 * Exact string match only; a prefix does not count.
	 */
	static boolean contains(String query, List<String> queries) {
		for (String q : queries) {
			if (q.equals(query)) {
				return true;
			}
		}
		return false;
	}

	static Class<?> getClass(Object before, Object after)
	{
		if (before == null && after == null)
			return null;
		if (before != null)
			return before.getClass();
		else
			return after.getClass();		
	}
}
