/*
 * Registers the subclass's own annotated methods as event listeners. registerEventListeners scans
 * the runtime class, so methods declared by a subclass are found, and binds each handler
 * annotation to this instance.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.AbstractEventListenerRegistrar;
import com.pelronex.component.core.event.eventmanager.EventManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 使用{@link EventHandler}和/或 {@link EventHandlers}注解的事件处理类
 * 此可以为一种用于动态注册处理类的基本框架
 *
 */
public class AbstractAnnotatedEventListener extends AbstractEventListenerRegistrar {

	@Override
	protected void registerEventListeners(final EventManager em) throws Exception {

		final Map<Method, List<EventHandler>> methods = EventHandlerUtils
				.getHandlerAnnotationsForMethods(getClass());


		for (final Method key : methods.keySet()) {

			for (final EventHandler hh : methods.get(key)) {

				// A method with several handler annotations gets one listener per annotation, each
				// added under that annotation's event name.
				em.addEventListener(EventHandlerUtils.createEventListener(hh,
						key, this), hh.eventName());
			}
		}
		
		
	}
	
	
}
