/*
 * Tests annotation-driven events: @EventRaiser methods on a Greeter proxy raise named events that
 * carry the call arguments, and @EventHandler methods on RecordingHandler receive them in order.
 * Events raised after the call (before = false) carry the return value as the next argument,
 * picked out with @EventArgumentOffset. The auto-proxy context and the explicit registrar and
 * proxy factory bean context are expected to behave alike, and each test closes its context in
 * finally.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelronex.component.core.event.eventmanager.EventManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class EventAnnotationTest {

	public interface Greeter {

		@EventRaiser(eventName = "greeting")
		String greet(String name);

		@EventRaiser(eventName = "greeted", before = false)
		String farewell(String name);

		/**
		 * Both events fire on one call, so several runs twice with the same name, and RAISED ends
		 * with "several:Bob" twice.
		 */
		@EventRaisers({@EventRaiser(eventName = "first"), @EventRaiser(eventName = "second", before = false)})
		String both(String name);

		/**
		 * Unannotated here; GreeterImpl carries the raiser, which must still fire through the
		 * interface proxy.
		 */
		String wave(String name);

		/**
		 * A void method has no result, so the after event's offset-1 argument reaches the handler
		 * as null.
		 */
		@EventRaiser(eventName = "forgotten", before = false)
		void forget(String name);

		/**
		 * The implementation always throws; callers must receive the IOException itself, with its
		 * message, from either proxy.
		 */
		@EventRaiser(eventName = "checked")
		void check(String name) throws IOException;
	}

	public static class GreeterImpl implements Greeter {

		public String greet(String name) {
			return "Hello " + name;
		}

		public String farewell(String name) {
			return "Bye " + name;
		}

		public String both(String name) {
			return name;
		}

		@EventRaiser(eventName = "waved", before = false)
		public String wave(String name) {
			return "Hi " + name;
		}

		public void forget(String name) {
		}

		public void check(String name) throws IOException {
			throw new IOException(name);
		}
	}

	public static class RecordingHandler {
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		String backgroundThread;

		/**
		 * Order 2 against order 1 below: early must run before late although it is declared after
		 * it.
		 */
		@EventHandler(eventName = "greeting", order = 2)
		public void late(String name) {
			calls.add("late:" + name);
		}

		@EventHandler(eventName = "greeting", order = 1)
		public void early(String name) {
			calls.add("early:" + name);
		}

		@EventHandler(eventName = "greeted")
		public void greeted(String name, @EventArgumentOffset(1) String result) {
			calls.add("greeted:" + name + "->" + result);
		}

		@EventHandlers({@EventHandler(eventName = "first"), @EventHandler(eventName = "second")})
		public void several(String name) {
			calls.add("several:" + name);
		}

		@EventHandler(eventName = "waved")
		public void waved(@EventArgumentOffset(1) String result) {
			calls.add("waved:" + result);
		}

		@EventHandler(eventName = "forgotten")
		public void forgotten(String name, @EventArgumentOffset(1) String missing) {
			calls.add("forgotten:" + name + "," + missing);
		}

		/**
		 * Runs off the raising thread; the latch arrives as the event argument, and the thread
		 * name is kept for the test.
		 */
		@EventHandler(eventName = "background", asyncronous = true)
		public void background(CountDownLatch done) {
			backgroundThread = Thread.currentThread().getName();
			done.countDown();
		}
	}

	/**
	 * Registers its own annotated handlers; only the explicit-context test checks it, expecting
	 * one call from greet.
	 */
	public static class SelfRegisteringListener extends AbstractAnnotatedEventListener {
		final List<String> calls = new ArrayList<String>();

		@EventHandler(eventName = "greeting")
		public void greeting(String name) {
			calls.add("self:" + name);
		}
	}

	/**
	 * Calls greet, farewell and both in this order, so handler.calls must equal RAISED.
	 */
	private List<String> greetThrough(Greeter greeter, RecordingHandler handler) {
		assertEquals("Hello Ann", greeter.greet("Ann"));
		assertEquals("Bye Ann", greeter.farewell("Ann"));
		greeter.both("Bob");
		return handler.calls;
	}

	/**
	 * greet gives early then late by order, farewell gives the after event with its result, and
	 * both gives two several entries.
	 */
	private static final List<String> RAISED = Arrays.asList("early:Ann", "late:Ann", "greeted:Ann->Bye Ann", "several:Bob", "several:Bob");

	@Test
	public void postProcessorRegistersHandlersAndAutoProxyRaisesEvents() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("event-auto-test-context.xml");
		try {
			Greeter greeter = context.getBean("greeter", Greeter.class);
			RecordingHandler handler = context.getBean("handler", RecordingHandler.class);
			// The auto context must hand out a proxy, not the bare GreeterImpl.
			assertTrue(AopUtils.isAopProxy(greeter));
			assertEquals(RAISED, greetThrough(greeter, handler));

			CountDownLatch done = new CountDownLatch(1);
			// The latch is the only argument; waiting up to 5 seconds covers the background
			// thread.
			context.getBean(EventManager.class).raiseEvent("background", done);
			assertTrue(done.await(5, TimeUnit.SECONDS));
			assertNotEquals(Thread.currentThread().getName(), handler.backgroundThread);
		} finally {
			context.close();
		}
	}

	@Test
	public void registrarsAndProxyFactoryBeanWireTheSameWay() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("event-explicit-test-context.xml");
		try {
			RecordingHandler handler = context.getBean("handler", RecordingHandler.class);
			assertEquals(RAISED, greetThrough(context.getBean("greeter", Greeter.class), handler));
			assertEquals(Collections.singletonList("self:Ann"), context.getBean(SelfRegisteringListener.class).calls);
		} finally {
			context.close();
		}
	}

	@Test
	public void raiserOnImplementingMethodFiresThroughInterfaceProxy() {
		for (String config : new String[] {"event-auto-test-context.xml", "event-explicit-test-context.xml"}) {
			ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(config);
			try {
				assertEquals("Hi Cy", context.getBean("greeter", Greeter.class).wave("Cy"));
				assertEquals(Collections.singletonList("waved:Hi Cy"), context.getBean("handler", RecordingHandler.class).calls);
			} finally {
				context.close();
			}
		}
	}

	@Test
	public void afterEventOfVoidMethodGivesNullForMissingArgument() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("event-auto-test-context.xml");
		try {
			context.getBean("greeter", Greeter.class).forget("Ann");
			assertEquals(Collections.singletonList("forgotten:Ann,null"), context.getBean("handler", RecordingHandler.class).calls);
		} finally {
			context.close();
		}
	}

	@Test
	public void checkedExceptionComesBackAsDeclared() {
		for (String config : new String[] {"event-auto-test-context.xml", "event-explicit-test-context.xml"}) {
			ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(config);
			try {
				context.getBean("greeter", Greeter.class).check("Dan");
				fail();
			} catch (IOException e) {
				assertEquals("Dan", e.getMessage());
			} finally {
				context.close();
			}
		}
	}
}
