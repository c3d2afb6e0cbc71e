/*
 * Groups several handler annotations on one method so it can handle more than one event; the
 * scanner adds each of them.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件处理方法上的注解
 * {@link EventHandler}注解中绑定的为多个重载的方法,  这样，同一个方法可以处理多个事件。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandlers {
    EventHandler[] value();

}
