/*
 * Registers the annotated handler methods of a configured list of plain objects with an event
 * manager. It creates one listener per handler annotation, bound to the object that declares it.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.AbstractEventListenerRegistrar;
import com.pelronex.component.core.event.eventmanager.EventManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 带 {@link EventHandler} 或 {@link EventHandlers} 注解的事件处理类
 * 
 */
public class AnnotatedEventListenerRegistrar extends AbstractEventListenerRegistrar {

	private List<Object> eventListeners;

	@Override
	protected void registerEventListeners(final EventManager em) throws Exception {
		// setEventListeners must be called before registration, because the list is not read until
		// this loop runs.
		for (final Object el : this.eventListeners) {

			final Map<Method, List<EventHandler>> methods = EventHandlerUtils
					.getHandlerAnnotationsForMethods(el.getClass());

			for (final Method key : methods.keySet()) {
				for (final EventHandler hh : methods.get(key)) {
					em.addEventListener(EventHandlerUtils.createEventListener(hh, key, el), hh.eventName());
				}
			}
		}
	}

	public void setEventListeners(final List<Object> eventListeners) {
		this.eventListeners = eventListeners;
	}
}
