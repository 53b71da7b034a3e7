/*
 * Tests Observable's notification order and observer removal, using Recorder handlers wrapped by
 * ObserverFactory. Each query gets one DefaultDiff whose before and after values are the fixed
 * strings old and new. Three Recorder subclasses carry Order annotations: absolute value -5,
 * before:a and after:b.
 */
package jeus.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import jeus.server.config.Fixtures.Recorder;

public class ObservableTest {
	private final Observable observable = new Observable();

	@Order(value = -5, position = "absolute")
	static class AbsoluteFirst extends Recorder {
		AbsoluteFirst(String query) {
			super(query);
		}
	}

	@Order(position = "before:a")
	static class BeforeA extends Recorder {
		BeforeA(String query) {
			super(query);
		}
	}

	@Order(position = "after:b")
	static class AfterB extends Recorder {
		AfterB(String query) {
			super(query);
		}
	}

	@Before
	public void clearLog() {
		Recorder.log.clear();
	}

	private void notify(String... queries) {
		Map<String, Diff> diffs = new HashMap<String, Diff>();
		for (String query : queries) {
			diffs.put(query, new DefaultDiff(query, "old", "new"));
		}
		observable.notifyObservers(diffs);
	}

	@Test
	public void orderAnnotationsOfHandlersSetTheNotificationOrder() {
		observable.add(ObserverFactory.getObserver(new AfterB("a")));
		observable.add(ObserverFactory.getObserver(new Recorder("b")));
		observable.add(ObserverFactory.getObserver(new AbsoluteFirst("c")));
		observable.add(ObserverFactory.getObserver(new BeforeA("d")));
		notify("a", "b", "c", "d");
		assertEquals(Arrays.asList("c", "d", "b", "a"), Recorder.log);
	}

	/**
	 * x is registered but named by no diff, so it is never logged. restore() undoes the removals
	 * of a and b, so the second notify logs both again. Without restore, a removed before a notify
	 * is skipped at that notify, and b removed after the third notify is skipped only at the
	 * fourth, leaving just b.
	 */
	@Test
	public void onlyObserversNamedByADiffAreNotifiedAndRemovalsTakeEffectAtTheNextNotify() {
		Observer a = ObserverFactory.getObserver(new Recorder("a"));
		observable.add(a);
		observable.add(ObserverFactory.getObserver(new Recorder("b")));
		observable.add(ObserverFactory.getObserver(new Recorder("x")));
		notify("a", "b");
		observable.remove(a);
		observable.remove("b");
		observable.restore();
		notify("a", "b");
		assertEquals(Arrays.asList("a", "b", "a", "b"), Recorder.log);

		Recorder.log.clear();
		observable.remove(a);
		notify("a", "b");
		observable.remove("b");
		notify("a", "b");
		assertEquals(Collections.singletonList("b"), Recorder.log);
	}

	/**
	 * An unknown position must raise IllegalArgumentException whose message includes the rejected
	 * value.
	 */
	@Test
	public void anInvalidOrderPositionIsRejectedByName() {
		try {
			new OrderInfo("a", "sideways");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("sideways"));
		}
	}
}
