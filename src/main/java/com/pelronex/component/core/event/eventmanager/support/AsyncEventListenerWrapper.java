/*
 * Adapts a plain EventListener so an event manager treats it as asynchronous, passing each
 * handleEvent call to the wrapped listener unchanged.
 */
package com.pelronex.component.core.event.eventmanager.support;

import com.pelronex.component.core.event.eventmanager.AsyncEventListener;
import com.pelronex.component.core.event.eventmanager.Event;
import com.pelronex.component.core.event.eventmanager.EventListener;

/**
 * Wraps existing {@link EventListener EventListeners} as {@link AsyncEventListener AsyncEventListeners}.
 * 
 */
public class AsyncEventListenerWrapper implements AsyncEventListener {

	private EventListener eventListener;

	public static AsyncEventListener wrap(EventListener eventListener) {
		// Listeners already marked asynchronous are returned as they are, so no second wrapping
		// layer is added.
		if (eventListener instanceof AsyncEventListener) {
			return (AsyncEventListener) eventListener;
		}
		return new AsyncEventListenerWrapper(eventListener);
	}

	public AsyncEventListenerWrapper(EventListener eventListener) {
		super();
		this.eventListener = eventListener;
	}

	@Override
	public void handleEvent(Event event) throws Exception {
		// Exceptions from the wrapped listener propagate to the caller.
		eventListener.handleEvent(event);

	}

}
