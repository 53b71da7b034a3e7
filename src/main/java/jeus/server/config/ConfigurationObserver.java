package jeus.server.config;

import java.util.Map;

/**
 * <P>
 * 관측자 역할을 수행하는 인터페이스.
 * </P>
 *
 */
public interface ConfigurationObserver {

	/* 관측자의 이름을 결정한다 */
	String getName();
	
	/* 관측자가 지원할 수 있는 query를 결정한다 */
	Map<String, Diff> support(Map<String, Diff> diffs);
	
	/* 변경 통보를 받기 위해 사용된다 */
	void update(Observable observable, Map<String, Diff> diffs);
}
