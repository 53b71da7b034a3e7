package jeus.server.config;

import java.io.Serializable;

/**
 * <P>
 * 상세 차이를 표현하기 위해 사용된다. 차이의 query, before, after 로 구성된다.
 * </P>
 *
 */
public interface Diff<T> extends Serializable {

	/**
	 * JEUS 구성정보에 대한 query를 담기 위해 사용되는 멤버이다.
	 * 
	 * <h3>예</h3>
	 * 다음은 서버의 SSL 정보 중 Truststore의 query를 의미한다. 
	 * 
	 * <pre>
	 * domain.server.ssl.truststore </pre>
	 * 
	 * 다음은 서버의 최대 운영 스레드 수에 대한 query를 의미한다. 
	 * 
	 * <pre>
	 * domain.server.threads.count </pre>
	 * 
	 * @return jeus.xml에 대해 접근할 수 있는 query를 반환한다.
	 */
	String getQuery();
	
	/**
	 * 변경 전의 객체를 반환한다.
	 * 
	 * @return 변경 전의 객체를 반환한다.
	 */
	T getBefore();
	
	/**
	 * 변경 후의 객체를 반환한다.
	 * 
	 * @return 변경 후의 객체를 반환한다.
	 */
	T getAfter();
}
