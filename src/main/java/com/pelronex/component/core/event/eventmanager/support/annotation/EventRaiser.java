package com.pelronex.component.core.event.eventmanager.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标记事件抛出方法,在某个方法上加此标记，则将在方法之前或之后抛出一个 {@link #eventName()}的方法.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventRaiser {

	/**
	 * 抛出事件的名称
	 * 
	 */
	String eventName();

	/**
	 * 时间抛出的是在方法之前还是之后 <br/>
	 * 之前，参数为方法参数 <br/>
	 * 之后，参数为方法参数+方法返回值（最后一个参数）
	 * 
	 */
	boolean before() default true;
}
