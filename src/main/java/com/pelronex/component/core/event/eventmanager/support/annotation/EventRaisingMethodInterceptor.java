/*
 * Raises events around calls to annotated methods. invoke looks up the raiser annotations for the
 * called method and raises each before-event with the call's arguments. It then runs the call,
 * raises each after-event with the arguments plus the return value, and returns that value. The
 * annotation map, event manager and optional fixed target are set through the setters before use.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.EventManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

/**
 * 拦截方法调用，发布事件
 *
 */
@Service
public class EventRaisingMethodInterceptor implements MethodInterceptor {

    /** Stores a list EventRaisers that are applicable for each method */
    private Map<Method, List<EventRaiser>> annotations = new HashMap<>();

    /** the eventManager to talk with */
    private EventManager eventManager;

    /** Object to pass method calls to */
    private Object targetObject;

    /*
     * (non-Javadoc)
     * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation
     * )
     */
    @Override
    public Object invoke(final MethodInvocation invoc) throws Throwable {

        // A fixed target takes priority; otherwise the proxied object from the invocation is used,
        // and the assert fails if neither exists.
        final Object o = (this.targetObject != null ? this.targetObject : invoc.getThis());
        Assert.notNull(o, "没有在targetObject和invocation.getThis()中找到被调用对象");

        // process before
        List<EventRaiser> manns = this.annotations.get(invoc.getMethod());
        if (manns == null) {
            // Fallback for maps keyed by the implementing class's method, e.g. a call through an
            // interface method whose annotation sits on the class's override.
            manns = this.annotations.get(ClassUtils.getMostSpecificMethod(invoc.getMethod(), o.getClass()));
        }

        if (manns != null) {
            for (final EventRaiser mann : manns) {
                if (mann.before()) {
                    // If raising a before-event throws, the exception propagates and the method is
                    // not called.
                    eventManager.raiseEvent(mann.eventName(), invoc.getArguments());
                }
            }
        }

        // invoke the method call
        final Object returnObj = (this.targetObject != null ? AopUtils.invokeJoinpointUsingReflection(o, invoc.getMethod(), invoc.getArguments()) : invoc.proceed());

        // process after
        if (manns != null) {
            for (final EventRaiser mann : manns) {
                if (!mann.before()) {
                    Object[] raiseEventArgument = invoc.getArguments();
                    // 获得方法参数
                    List<Object> argumentList = new ArrayList<>();
                    for (int i = 0; i < raiseEventArgument.length; i++) {
                        argumentList.add(raiseEventArgument[i]);
                    }
                    // 后面增加一个返回值
                    argumentList.add(returnObj);

                    // E.g. save(a, b) returning r raises the after-event with [a, b, r]; for a
                    // void method the last element is null, and if the call throws no after-event
                    // is raised.
                    eventManager.raiseEvent(mann.eventName(), argumentList.toArray());
                }
            }
        }

        return returnObj;
    }

    /**
     * 设置注解的方法
     * 
     * @see EventRaiser
     */
    public void setAnnotations(final Map<Method, List<EventRaiser>> annotations) {
        // Methods absent from this map pass through without raising any events.
        this.annotations = annotations;
    }

    /**
     * 事件管理器
     * 
     * @see EventManager
     */
    public void setEventManager(final EventManager eventManager) {
        this.eventManager = eventManager;
    }

    /**
     * 回调设置方法的对象 可以为null，方法调用则回调到 invocation.getThis() 返回的对象
     */
    public void setTargetObject(final Object targetObject) {
        this.targetObject = targetObject;
    }
}
