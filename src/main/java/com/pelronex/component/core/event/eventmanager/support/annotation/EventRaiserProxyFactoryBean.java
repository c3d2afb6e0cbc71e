package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.EventManager;
import com.pelronex.component.core.event.eventmanager.support.EventManagerUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

/**
 * 将一个事件与一个创建的bean 绑定,会在spring启动时在激活
 * <p>
 * 当bean 初始化时，返回一个代理类来被代替此，截获到方法调用
 *
 */
public class EventRaiserProxyFactoryBean extends AbstractFactoryBean implements InitializingBean, ApplicationContextAware {

    /** Interface to pass through method calls */
    private Class<?> targetInterface;

    /** Object to pass method calls to */
    private Object targetObject;

    /** the generated proxy */
    private Object proxyObject;

    /** Stores a list EventRaisers that are applicable for each method */
    private Map<Method, List<EventRaiser>> annotations = new HashMap<>();

    /** the eventManager to talk with */
    private EventManager eventManager;
    private String eventManagerBeanName;

    private ApplicationContext applicationContext;

    /**
     * Creates a new EventRaiserProxyFactoryBean with the defaults
     */
    public EventRaiserProxyFactoryBean() {
        super();
        // Used only when no EventManager was injected.
        eventManagerBeanName = "eventManager";
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // targetInterface and targetObject must both be set. Interface entries are read first, and
        // the implementation's entries are added on top, replacing any equal Method key.
        this.annotations = EventHandlerUtils.getRaiserAnnotationsForMethods(targetInterface);
        // These keys are the implementation's methods. The interceptor reaches them through
        // getMostSpecificMethod when the proxied interface method has no entry.
        this.annotations.putAll(EventHandlerUtils.getRaiserAnnotationsForMethods(targetObject.getClass()));

        if (eventManager == null) {
            eventManager = EventManagerUtils.findEventManager(this.applicationContext, this.eventManagerBeanName);
        }

        // Must hold before super.afterPropertiesSet, because that call builds the proxy with this
        // manager.
        Assert.notNull(eventManager, "必须注册一个事件管理器");

        // the singleton proxy is created here, so the interceptor settings must be ready first
        super.afterPropertiesSet();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.config.AbstractFactoryBean#createInstance()
     */
    @Override
    protected Object createInstance() throws Exception {
        // With AbstractFactoryBean's default singleton setting, this runs once during
        // afterPropertiesSet.
        EventRaisingMethodInterceptor interceptor = new EventRaisingMethodInterceptor();
        interceptor.setAnnotations(this.annotations);
        interceptor.setEventManager(eventManager);
        // Calls are forwarded to targetObject by reflection, not through a further proxy chain.
        interceptor.setTargetObject(this.targetObject);

        // The proxy implements only targetInterface, so callers can use only that interface's
        // methods.
        this.proxyObject = ProxyFactory.getProxy(targetInterface, interceptor);
        return this.proxyObject;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.config.AbstractFactoryBean#getObjectType()
     */
    @Override
    public Class<?> getObjectType() {
        // Reports the interface rather than the target's class, matching the proxy that is
        // returned.
        return targetInterface;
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
     * 设置或取代理的接口
     */
    public void setTargetInterface(final Class<?> targetInterface) {
        this.targetInterface = targetInterface;
    }

    /**
     * 设置方法调用的对象
     */
    public void setTargetObject(final Object targetObject) {
        this.targetObject = targetObject;
    }

    /**
     * 设置要通信的eventManager
     * <p>
     * 如果没有设置，则将查找bean id eventManager
     * <p>
     * 
     * @see EventManager
     */
    public void setEventManager(final EventManager eventManager) {
        this.eventManager = eventManager;
    }
}
