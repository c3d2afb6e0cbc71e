/*
 * Registers the annotated handler methods of beans with an event manager as the Spring container
 * creates them. afterPropertiesSet resolves the manager, looking it up by bean name when none was
 * injected, and fails if none is found. Each bean then passes through
 * postProcessBeforeInitialization, which scans its class and adds one listener per handler
 * annotation. Beans are scanned only when their class name starts with the configured package
 * prefix, and the bean itself is always returned unchanged.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.EventManager;
import com.pelronex.component.core.event.eventmanager.support.EventManagerUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

/**
 * 事件处理的BeanPostProcessor
 * 需要指明的是这个应该早于其他bean的初始化.
 * 处理其他bean上定义的@EventHandler注解，并将它们注册到事件管理器中
 *
 */
public class EventHandlerBeanPostProcessor implements BeanPostProcessor,ApplicationContextAware,InitializingBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(EventHandlerBeanPostProcessor.class);
	private EventManager eventManager;

	private ApplicationContext applicationContext;
	private String eventManagerBeanName;
	//指定  BeanPostProcessor 拦截bean  只处理该值为开头的bean才处理
	private String packagePrefix;

    public String getPackagePrefix() {
        return packagePrefix;
    }

    public void setPackagePrefix(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    public EventHandlerBeanPostProcessor() {
		super();
		eventManager = null;
		applicationContext = null;
		// These defaults apply unless the setters override them before afterPropertiesSet runs.
		eventManagerBeanName = "eventManager";
		this.packagePrefix = "com.pelronex";
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		if (eventManager == null) {
			// Used only when no manager was set through setEventManager; the bean name defaults to
			// eventManager.
			eventManager = EventManagerUtils.findEventManager(this.applicationContext, this.eventManagerBeanName);
		}

		Assert.notNull(eventManager, "至少需要注册一个事件管理器");
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.config.BeanPostProcessor#postProcessBeforeInitialization(	java.lang.Object, java.lang.String)
	 */
	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) {
        //无需处理、直接跳过
	    if (this.packagePrefix!=null && !bean.getClass().getName().startsWith(this.packagePrefix)){
	        // Reached when a prefix is set and the class name does not start with it; with a null
	        // prefix every bean is scanned.
	        return bean;
        }
		Map<Method, List<EventHandler>> h = EventHandlerUtils.getHandlerAnnotationsForMethods(bean.getClass());

		for (Method method : h.keySet()) {
			for (EventHandler a : h.get(method)) {
				LOGGER.info("为事件["+a.eventName()+"]增加  处理类 "+beanName);
				try {
					// A failure creating or adding one listener is logged and skipped, so the bean
					// and its other handlers are still processed.
					eventManager.addEventListener(EventHandlerUtils.createEventListener(a, method, bean), a.eventName());
				}catch (Exception e){
					LOGGER.error("在类初始化时出错",e);
				}
			}
		}

		return bean;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.config.BeanPostProcessor#postProcessAfterInitialization(	java.lang.Object, java.lang.String)
	 */
	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) {
		// Listeners are registered before initialization, so nothing is left to do here.
		return bean;
	}

	public void setEventManager(EventManager eventManager) {
		this.eventManager = eventManager;
	}

	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(	org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * 要查找的事件管理器名称
	 * 
	 */
	public void setEventManagerBeanName(String eventManagerBeanName) {
		this.eventManagerBeanName = eventManagerBeanName;
	}
}
