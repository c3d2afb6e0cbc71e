/*
 * Lets a Spring bean register its listeners once the container has set its properties.
 * afterPropertiesSet uses an injected manager if one was given, otherwise it looks one up by bean
 * name in the application context, and then hands it to the subclass's registerEventListeners.
 */
package com.pelronex.component.core.event.eventmanager;

import com.pelronex.component.core.event.eventmanager.support.EventManagerUtils;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

/**
 * 事件监听器注册类
 * 在spring初始化时找到事件管理器, 并将监听器注册到其中
 * 
 */
public abstract class AbstractEventListenerRegistrar implements InitializingBean, ApplicationContextAware {

	private EventManager eventManager;

	private ApplicationContext applicationContext;
	/**
	 * Bean name used for the lookup; it is consulted only when setEventManager was not called.
	 */
	private String eventManagerBeanName = "eventManager";

	/**
	 * 将监听器注册到事件管理器
	 * 
	 * @param em 事件管理器
	 */
	protected abstract void registerEventListeners(EventManager em) throws Exception;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls setApplicationContext before this method, so the context is already
		// available for the lookup.
		if (eventManager == null) {
			eventManager = EventManagerUtils.findEventManager(this.applicationContext, this.eventManagerBeanName);
		}

		// Startup fails with IllegalArgumentException when neither injection nor lookup produced a
		// manager.
		Assert.notNull(eventManager, "至少需要注册一个事件管理器");

		registerEventListeners(eventManager);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setEventManager(EventManager eventManager) {
		this.eventManager = eventManager;
	}

	/**
	 * 要查找的事件管理器名称
	 * 
	 */
	public void setEventManagerBeanName(String eventManagerBeanName) {
		this.eventManagerBeanName = eventManagerBeanName;
	}
}
