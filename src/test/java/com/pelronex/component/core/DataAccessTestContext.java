package com.pelronex.component.core;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The example's Spring context with the tests' additions, loaded once: its HSQLDB database lives in memory for the whole run.
 */
public final class DataAccessTestContext {

	private static ApplicationContext context;

	public static synchronized ApplicationContext get() {
		// Synchronized lazy load: every test class shares one context and one database, so data
		// persists between tests.
		if (context == null) {
			context = new ClassPathXmlApplicationContext("data-access-test-context.xml");
		}
		return context;
	}
}
