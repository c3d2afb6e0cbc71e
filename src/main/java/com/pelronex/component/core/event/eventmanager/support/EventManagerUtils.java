package com.pelronex.component.core.event.eventmanager.support;

import com.pelronex.component.core.event.eventmanager.EventManager;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Utility for locating an {@link EventManager} from a {@link ListableBeanFactory}.
 * 
 */
public class EventManagerUtils {

	public static EventManager findEventManager(ListableBeanFactory beanFactory) {
		return findEventManager(beanFactory, "eventManager");
	}

	/**
	 * Finds an EventManager in a {@link ListableBeanFactory} provided a possible beanName to use.
	 * 
	 * @param beanFactory
	 *            The BeanFactory.
	 * @param name
	 *            The name of the hinted bean.
	 * @return The matching EventManager.
	 */
	public static EventManager findEventManager(ListableBeanFactory beanFactory, String name) {
		// A bean with the given name in this factory wins; otherwise the single EventManager in
		// the factory or its ancestors is used, which throws if there is none or more than one. A
		// null name falls back to "eventManager".
		return (EventManager) (name != null ? (beanFactory.containsBean(name) ? beanFactory.getBean(name) : BeanFactoryUtils
				.beanOfTypeIncludingAncestors(beanFactory, EventManager.class)) : beanFactory.containsBean("eventManager") ? beanFactory
				.getBean("eventManager") : BeanFactoryUtils.beanOfTypeIncludingAncestors(beanFactory, EventManager.class));
	}

}
