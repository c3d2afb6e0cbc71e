package com.pelronex.component.core.event.eventmanager;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 事件基类
 * 
 */
public class Event implements Serializable {
	private String name;
	private Object[] arguments;
	/**
	 * Volatile so a cancel made on a listener thread is seen by the thread raising the event.
	 */
	private volatile boolean canceled = false;


	public Event(String name, Object... arguments) {
		this.name = name;
		// A null varargs array is stored as an empty one, so arguments is never null.
		this.arguments = arguments != null ? arguments : new Object[0];
	}


	public String getName() {
		return name;
	}

	/**
	 * Check if the event has been canceled.
	 * 
	 * @return true if event has been canceled, false otherwise
	 * @see #cancel()
	 */
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Cancels the event. The event manager does not execute any subsequent listeners of this event as soon as the event
	 * is cancelled.
	 * 
	 * @see #isCanceled()
	 */
	public void cancel() {
		this.canceled = true;
	}


	public Object[] getArguments() {
		// Returns a copy so callers cannot change the stored array; the elements themselves are
		// shared.
		return Arrays.copyOf(arguments, arguments.length);
	}


	public <T> T getArgumentOfType(Class<T> targetClass) {
		return getArgumentOfType(targetClass, 0);
	}


	@SuppressWarnings("unchecked")
	public <T> T getArgumentOfType(Class<T> targetClass, int offset) {
		// Offset counts only non-null arguments of the type, from zero: for ("a", 1, "b") and
		// String.class, offset 1 gives "b" and offset 2 gives null.
		int currentCount = 0;
		for (int i = 0; i < arguments.length; i++) {
			if (arguments[i] != null && targetClass.isAssignableFrom(arguments[i].getClass())) {
				currentCount++;
			}
			if (currentCount > offset) {
				return (T) arguments[i];
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "Event[name: " + name + ", args.length: " + arguments.length + ", canceled: " + canceled + "]";
	}
}
