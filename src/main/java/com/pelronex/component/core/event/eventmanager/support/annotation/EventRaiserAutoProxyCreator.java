/*
 * Automatically proxies Spring beans whose class or supertypes declare raiser annotations, so that
 * calls to those methods raise events. For each candidate bean the container calls
 * getAdvicesAndAdvisorsForBean, which scans the class. When any annotated method is found, it
 * returns a fresh interceptor holding the scan result and the shared event manager.
 * afterPropertiesSet must resolve that manager before beans are proxied, using the injected one or
 * looking one up by bean name.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.EventManager;
import com.pelronex.component.core.event.eventmanager.support.EventManagerUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.TargetSource;
import org.springframework.aop.framework.autoproxy.AbstractAutoProxyCreator;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

/**
 * A BeanPostProcessor (via the Spring AutoProxyCreator mechanism) that automatically wraps objects
 * with event raising proxies if the methods of the object (or its interfaces)
 * are marked with @EventRaiser annotations.
 *
 */
public class EventRaiserAutoProxyCreator extends AbstractAutoProxyCreator implements InitializingBean,ApplicationContextAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(EventRaiserAutoProxyCreator.class);

	private EventManager eventManager;

	private ApplicationContext applicationContext;
	private String eventManagerBeanName;

	public EventRaiserAutoProxyCreator() {
		super();
		eventManager = null;
		applicationContext = null;
		eventManagerBeanName = "eventManager";
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		if (eventManager == null) {
			// Looked up only when setEventManager was not called; the bean name defaults to
			// eventManager.
			eventManager = EventManagerUtils.findEventManager(this.applicationContext, this.eventManagerBeanName);
		}

		Assert.notNull(eventManager, "必须注册一个事件代理类");
	}

	/* (non-Javadoc)
	 * @see org.springframework.aop.framework.autoproxy.AbstractAutoProxyCreator#getAdvicesAndAdvisorsForBean(java.lang.Class, java.lang.String, org.springframework.aop.TargetSource)
	 */
	@Override
	protected Object[] getAdvicesAndAdvisorsForBean(@SuppressWarnings("rawtypes") final Class clazz,
			final String beanName, final TargetSource ts) {
		final Map<Method, List<EventRaiser>> h = EventHandlerUtils.getRaiserAnnotationsForMethods(clazz);

		if (h.size() == 0) {
			// Returning null is Spring's do-not-proxy value, so beans without raiser annotations,
			// including those outside the scanned package, stay unwrapped.
			return null;
		}

		LOGGER.info("构造 EventRaiser for " + clazz);

		final EventRaisingMethodInterceptor ermi = new EventRaisingMethodInterceptor();
		ermi.setAnnotations(h);
		// The manager is copied into each interceptor when the proxy is built, so it must already
		// be set by afterPropertiesSet.
		ermi.setEventManager(this.eventManager);
		// With no fixed target, the interceptor proceeds along the proxy's own invocation chain to
		// the real bean.
		ermi.setTargetObject(null);

		return new Object[] {ermi};
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(	org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(final ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	/**
	 * 配置该参数 截获方法，发布事件
	 * 
	 */
	public void setEventManager(final EventManager eventManager) {
		this.eventManager = eventManager;
	}

	/**
	 * Sets the name Id to use for finding the EventManager class
	 * 
	 */
	public void setEventManagerBeanName(final String eventManagerBeanName) {
		this.eventManagerBeanName = eventManagerBeanName;
	}
}
