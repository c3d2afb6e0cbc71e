/*
 * Adapts one annotated method on one target object into an event listener. The constructor works
 * out, once per parameter, the declared type and an argument offset taken from its offset
 * annotation. handleEvent then asks the event for an argument of each type at its offset and calls
 * the method reflectively. The order given at construction is reported as the listener's priority.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.Event;
import com.pelronex.component.core.event.eventmanager.EventListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.springframework.core.PriorityOrdered;
import org.springframework.util.ReflectionUtils;

/**
 * Internal helper class to support auto-registration of event handlers
 *
 */
public class AnnotatedMethodEventListener implements EventListener, PriorityOrdered {

	private Object target;
	private Method method;
	private HandlerParameter[] handlerParams;
	private int order;

	public AnnotatedMethodEventListener(Object target, Method method, int order) {
		this.target = target;
		this.method = method;
		this.order = order;

		Class<?>[] paramTypes = method.getParameterTypes();
		Annotation[][] paramAnnotations = method.getParameterAnnotations();

		handlerParams = new HandlerParameter[paramTypes.length];

		EventArgumentOffset eventOffset;
		for (int i = 0; i < paramTypes.length; i++) {

			// check for argument offset annotation
			eventOffset = getFirstAnnotationOfType(EventArgumentOffset.class, paramAnnotations[i]);

			handlerParams[i] = new HandlerParameter();
			// Without an offset annotation the parameter takes offset 0; e.g. (String a,
			// @EventArgumentOffset(1) String b) becomes String at 0 and String at 1.
			handlerParams[i].offset = (eventOffset != null ? eventOffset.value() : 0);
			handlerParams[i].parameterType = paramTypes[i];
		}
	}

	@Override
	public void handleEvent(final Event event) throws Exception {

		Object[] paramList = new Object[handlerParams.length];

		for (int i = 0; i < handlerParams.length; i++) {
			paramList[i] = event.getArgumentOfType(handlerParams[i].parameterType, handlerParams[i].offset);
		}

		// Made accessible on every call so non-public handler methods can be invoked; an exception
		// thrown by the handler reaches the caller wrapped by Method.invoke.
		ReflectionUtils.makeAccessible(method);
		method.invoke(target, paramList);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.core.PriorityOrdered#getOrder()
	 */
	@Override
	public int getOrder() {
		return order;
	}

	private <T extends Annotation> T getFirstAnnotationOfType(Class<T> matchType, Annotation[] annotations) {
		if (annotations == null) {
			return null;
		}

		for (Annotation a : annotations) {
			if (a instanceof EventArgumentOffset) {
				return (T) a;
			}
		}

		return null;
	}

	/**
	 * Stores the offset lookup for a specific parameter
	 * 
	 */
	private class HandlerParameter {
		private Class<?> parameterType;
		private int offset;
	}
}
