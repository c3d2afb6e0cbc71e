package com.pelronex.component.core.event.eventmanager.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A group of EventRaiser annotations
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventRaisers {
    /**
     * A group of EventRaisers
     * 
     * @see EventRaiser
     */
    EventRaiser[] value();
}
