/*
 * Registers listeners per event name on the manager from a Spring context, raises events and
 * checks the shared calls log. Recorder logs its name and the event arguments, returns an Ordered
 * value that sets the run order, and can cancel the event to stop later listeners. Because the
 * context and manager are fields, they are rebuilt for each test method and closed after it.
 */
package com.pelronex.component.core.event.eventmanager.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelronex.component.core.event.eventmanager.AsyncEventListener;
import com.pelronex.component.core.event.eventmanager.Event;
import com.pelronex.component.core.event.eventmanager.EventListener;
import com.pelronex.component.core.event.eventmanager.EventManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.Ordered;

public class BasicEventManagerTest {

	private final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("event-auto-test-context.xml");
	private final EventManager eventManager = context.getBean("eventManager", EventManager.class);
	/**
	 * Synchronized because a listener may append from a thread other than the test thread.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void close() {
		context.close();
	}

	private class Recorder implements EventListener, Ordered {
		private final String name;
		private final int order;
		private final boolean cancel;

		Recorder(String name, int order, boolean cancel) {
			this.name = name;
			this.order = order;
			this.cancel = cancel;
		}

		public void handleEvent(Event event) {
			// Logs, for example, "early[a, 1]" for the name early and the arguments ("a", 1),
			// through Arrays.toString.
			calls.add(name + Arrays.toString(event.getArguments()));
			if (cancel) {
				event.cancel();
			}
		}

		public int getOrder() {
			return order;
		}
	}

	@Test
	public void listenersGetArgumentsInTheirOrder() {
		// Added in reverse, so order 1 must run before order 5 whatever the registration order; an
		// event with no listeners must add nothing.
		eventManager.addEventListener(new Recorder("late", 5, false), "saved");
		eventManager.addEventListener(new Recorder("early", 1, false), "saved");
		eventManager.raiseEvent("saved", "a", 1);
		eventManager.raiseEvent("nobodyListens", "a");
		assertEquals(Arrays.asList("early[a, 1]", "late[a, 1]"), calls);
	}

	@Test
	public void cancelStopsTheLaterListeners() throws Exception {
		final CountDownLatch asyncRan = new CountDownLatch(1);
		eventManager.addEventListener(new Recorder("late", 5, false), "saved");
		// The canceller runs first by order, so cancelling must keep both the later synchronous
		// listener and the wrapped async one from running.
		eventManager.addEventListener(new Recorder("canceller", 1, true), "saved");
		eventManager.addEventListener(AsyncEventListenerWrapper.wrap(new EventListener() {

			public void handleEvent(Event event) {
				asyncRan.countDown();
			}
		}), "saved");
		Event event = new Event("saved", "a");
		eventManager.raiseEvent(event);
		assertTrue(event.isCanceled());
		assertEquals(Collections.singletonList("canceller[a]"), calls);
		// A latch still closed after 200 ms shows the async listener never ran.
		assertEquals(false, asyncRan.await(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void asyncListenerRunsOnAnotherThread() throws Exception {
		final String[] thread = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		// AsyncEventListener handlers run off the raising thread; the array carries the thread
		// name out of the anonymous class.
		eventManager.addEventListener(new AsyncEventListener() {

			public void handleEvent(Event event) {
				thread[0] = Thread.currentThread().getName();
				done.countDown();
			}
		}, "saved");
		eventManager.raiseEvent("saved");
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertNotEquals(Thread.currentThread().getName(), thread[0]);
	}

	@Test
	public void removedListenersNoLongerRun() {
		Recorder one = new Recorder("one", 1, false);
		Recorder two = new Recorder("two", 2, false);
		eventManager.addEventListener(one, "saved");
		eventManager.addEventListener(one, "deleted");
		eventManager.addEventListener(two, "saved");
		// Removing with an event name drops only that registration; the one-argument form drops
		// the listener from every event, leaving the saved list empty rather than null.
		eventManager.removeEventListener(two, "saved");
		eventManager.removeEventListener(one);
		eventManager.raiseEvent("saved", "a");
		eventManager.raiseEvent("deleted", "a");
		assertTrue(calls.isEmpty());
		assertTrue(eventManager.getEventListeners("saved").isEmpty());
	}
}
