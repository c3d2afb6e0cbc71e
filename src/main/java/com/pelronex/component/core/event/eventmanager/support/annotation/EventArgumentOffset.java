package com.pelronex.component.core.event.eventmanager.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the offset of the event argument that should be passed into the event handler
 * parameter.
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventArgumentOffset {
    /**
     * Passed to Event.getArgumentOfType together with the parameter type; unannotated parameters
     * use 0.
     */
    int value() default 0;
}
